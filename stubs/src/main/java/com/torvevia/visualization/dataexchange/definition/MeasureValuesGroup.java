// Stand-in for the visualization chart library (outside code that no registry serves): a named group of measures.
package com.torvevia.visualization.dataexchange.definition;

import java.util.ArrayList;
import java.util.List;

public class MeasureValuesGroup
{
  private String _name;
  private final List<MeasureValues> _measures = new ArrayList<MeasureValues>();

  public void setGroupName(String name)
  { _name = name; }

  public String getGroupName()
  { return _name; }

  public void addMeasureValues(MeasureValues measure)
  { _measures.add(measure); }

  public MeasureValues[] getMeasureValuesList()
  { return _measures.toArray(new MeasureValues[0]); }
}
