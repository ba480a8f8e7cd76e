// Stand-in for the visualization chart library (outside code that no registry serves): an axis, made of one or more dimensions of labels.
package com.torvevia.visualization.dataexchange.definition;

import java.util.ArrayList;
import java.util.List;

public class AnalysisAxis
{
  private final List<DimensionLabels> _dimensions = new ArrayList<DimensionLabels>();

  public void addDimensionLabels(DimensionLabels labels)
  { _dimensions.add(labels); }

  public DimensionLabels[] getDimensionLabelsList()
  { return _dimensions.toArray(new DimensionLabels[0]); }
}
