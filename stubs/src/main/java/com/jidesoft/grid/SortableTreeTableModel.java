// Stand-in for the commercial grid library (the grid classes that jide-oss lacks): the model that a
// TreeTable shows, over the tree table model it was given, with the sorting option per column
// (0: the column is not sortable). The stand-in grid is unlicensed, so it never sorts.
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class SortableTreeTableModel extends AbstractTableModel
{
  private final TreeTableModel _model;
  private final Map<Integer, Integer> _sortableOptions = new HashMap<Integer, Integer>();

  SortableTreeTableModel(TreeTableModel model)
  {
    _model = model;
    _model.addTableModelListener(new TableModelListener()
    {
      public void tableChanged(TableModelEvent e)
      { fireTableDataChanged(); }
    });
  }

  public void setSortableOption(int column, int option)
  { _sortableOptions.put(column, option); }

  public int getRowCount()
  { return _model.getRowCount(); }

  public int getColumnCount()
  { return _model.getColumnCount(); }

  public String getColumnName(int column)
  { return _model.getColumnName(column); }

  public Class<?> getColumnClass(int column)
  { return _model.getColumnClass(column); }

  public Object getValueAt(int rowIndex, int columnIndex)
  { return _model.getValueAt(rowIndex, columnIndex); }

  Row getRowAt(int rowIndex)
  { return _model.getRowAt(rowIndex); }
}
