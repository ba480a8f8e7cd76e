// Stand-in for the commercial grid library (the grid classes that jide-oss lacks): a table model
// over a tree of rows. Its rows are the visible rows: the roots and, below each expanded row, its
// children, in tree order.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;
import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel extends AbstractTableModel
{
  private final List<?> _roots;
  private final List<Row> _visibleRows = new ArrayList<Row>();

  public TreeTableModel(List<?> roots)
  {
    _roots = (roots == null) ? new ArrayList<Object>() : roots;
    refresh();
  }

  public int getRowCount()
  { return _visibleRows.size(); }

  public Row getRowAt(int rowIndex)
  { return _visibleRows.get(rowIndex); }

  public Object getValueAt(int rowIndex, int columnIndex)
  { return getRowAt(rowIndex).getValueAt(columnIndex); }

  List<?> getRoots()
  { return _roots; }

  /**
   * Lays the visible rows out again after rows were expanded or collapsed.
   */
  void refresh()
  {
    _visibleRows.clear();
    addRows(_roots);
    fireTableDataChanged();
  }

  private void addRows(List<?> rows)
  {
    for (Object o : rows)
    {
      Row row = (Row) o;
      _visibleRows.add(row);
      if (row instanceof AbstractExpandableRow && ((AbstractExpandableRow) row).isExpanded())
      {
        List<?> children = ((AbstractExpandableRow) row).getChildren();
        if (children != null)
          addRows(children);
      }
    }
  }
}
