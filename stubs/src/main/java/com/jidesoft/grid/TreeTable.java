// Stand-in for the commercial grid library (the grid classes that jide-oss lacks): a table whose
// first column is a tree of rows. The licence check of the grid library stays in force and this
// stand-in accepts no key, so it behaves as an unlicensed grid: it shows no rows, only a notice;
// its model, rows and expansion work as usual for the program's own use of the data.
package com.jidesoft.grid;

import java.awt.Graphics;
import java.util.List;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TreeTable extends JTable
{
  private static final String UNLICENSED_NOTICE = "This grid component is not licensed.";

  private final TreeTableModel _treeModel;
  private boolean _expandAllAllowed = true;
  private boolean _selectRowWhenToggling = true;
  private boolean _showTreeLines = true;
  private boolean _showLeafNodeTreeLines = true;
  private boolean _sortable = false;
  private boolean _sortingEnabled = true;

  public TreeTable(TableModel model)
  {
    if (!(model instanceof TreeTableModel))
      throw new IllegalArgumentException("a TreeTable needs a TreeTableModel");
    _treeModel = (TreeTableModel) model;
    setModel(new SortableTreeTableModel(_treeModel));
  }

  /**
   * Unlicensed: no row is shown.
   */
  @Override
  public int getRowCount()
  { return 0; }

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    g.setColor(getForeground());
    g.drawString(UNLICENSED_NOTICE, 10, g.getFontMetrics().getAscent() + 10);
  }

  public Row getRowAt(int rowIndex)
  { return ((SortableTreeTableModel) getModel()).getRowAt(rowIndex); }

  public void expandAll()
  {
    if (!_expandAllAllowed)
      return;
    expand(_treeModel.getRoots(), Integer.MAX_VALUE);
    _treeModel.refresh();
  }

  /**
   * Expands every visible row that is not expanded yet, which shows one more level.
   */
  public void expandNextLevel()
  {
    for (int i = 0; i < _treeModel.getRowCount(); i++)
    {
      Row row = _treeModel.getRowAt(i);
      if (row instanceof AbstractExpandableRow && ((AbstractExpandableRow) row).getChildrenCount() > 0)
        ((AbstractExpandableRow) row).setExpanded(true);
    }
    _treeModel.refresh();
  }

  private void expand(List<?> rows, int levels)
  {
    if (rows == null || levels == 0)
      return;
    for (Object o : rows)
      if (o instanceof AbstractExpandableRow && ((AbstractExpandableRow) o).getChildrenCount() > 0)
      {
        ((AbstractExpandableRow) o).setExpanded(true);
        expand(((AbstractExpandableRow) o).getChildren(), levels - 1);
      }
  }

  public void setExpandAllAllowed(boolean allowed)
  { _expandAllAllowed = allowed; }

  public void setSelectRowWhenToggling(boolean select)
  { _selectRowWhenToggling = select; }

  public void setShowTreeLines(boolean show)
  { _showTreeLines = show; }

  public void setShowLeafNodeTreeLines(boolean show)
  { _showLeafNodeTreeLines = show; }

  public void setSortable(boolean sortable)
  { _sortable = sortable; }

  public void setSortingEnabled(boolean enabled)
  { _sortingEnabled = enabled; }
}
