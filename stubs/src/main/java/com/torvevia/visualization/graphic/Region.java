// Stand-in for the visualization chart library (outside code that no registry serves): the regions of a graphic; a data region knows its place in the data.
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.dataexchange.DataContext;

import java.util.HashMap;
import java.util.Map;

public class Region implements IRegion
{
  private int _layoutPolicy = LAYOUT_POLICY_AUTO;
  private final Map<String, Object> _properties = new HashMap<String, Object>();
  private final DataContext _dataContext;

  public Region(DataContext dataContext)
  { _dataContext = dataContext; }

  public void setLayoutPolicy(int policy)
  { _layoutPolicy = policy; }

  public int getLayoutPolicy()
  { return _layoutPolicy; }

  public void setPropertyValue(String name, Object value)
  { _properties.put(name, value); }

  public Object getPropertyValue(String name)
  { return _properties.get(name); }

  public DataContext getDataContext()
  { return _dataContext; }

  public boolean isDynamic()
  { return _dataContext != null; }
}
