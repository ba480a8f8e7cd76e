// Stand-in for the visualization chart library (outside code that no registry serves): the axes (categories) and value groups (series) of a dataset.
package com.torvevia.visualization.dataexchange.definition;

import java.util.ArrayList;
import java.util.List;

public class DatasetDescriptor
{
  private final List<AnalysisAxis> _axes = new ArrayList<AnalysisAxis>();
  private final List<MeasureValuesGroup> _groups = new ArrayList<MeasureValuesGroup>();

  public void addAxis(AnalysisAxis axis)
  { _axes.add(axis); }

  public void addValueGroup(MeasureValuesGroup group)
  { _groups.add(group); }

  public AnalysisAxis[] getAxisList()
  { return _axes.toArray(new AnalysisAxis[0]); }

  public MeasureValuesGroup[] getValueGroupList()
  { return _groups.toArray(new MeasureValuesGroup[0]); }
}
