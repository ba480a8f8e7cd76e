// Stand-in for the visualization chart library (outside code that no registry serves): one measure (a series) and its values.
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;

public class MeasureValues
{
  private final String _name;
  private DoubleValueData _data;

  public MeasureValues(String name)
  { _name = name; }

  public String getName()
  { return _name; }

  public void setData(DoubleValueData data)
  { _data = data; }

  public DoubleValueData getData()
  { return _data; }
}
