// Stand-in for the commercial grid library (the grid classes that jide-oss lacks): a tree-table row
// with a parent, children (given by the subclass) and an expanded state.
package com.jidesoft.grid;

import java.util.List;

public abstract class AbstractExpandableRow implements Row
{
  private Row _parent;
  private boolean _expanded;

  public abstract List<?> getChildren();

  public abstract void setChildren(List<?> children);

  public void setParent(Row parent)
  { _parent = parent; }

  public Row getParent()
  { return _parent; }

  public int getChildrenCount()
  {
    List<?> children = getChildren();
    return (children == null) ? 0 : children.size();
  }

  public Object getChildAt(int index)
  { return getChildren().get(index); }

  boolean isExpanded()
  { return _expanded; }

  void setExpanded(boolean expanded)
  { _expanded = expanded; }
}
