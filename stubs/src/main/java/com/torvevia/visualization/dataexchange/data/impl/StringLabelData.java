// Stand-in for the visualization chart library (outside code that no registry serves): the labels of one dimension.
package com.torvevia.visualization.dataexchange.data.impl;

public class StringLabelData
{
  private final String[] _labels;

  public StringLabelData(String[] labels)
  { _labels = labels; }

  public String[] getLabels()
  { return _labels; }
}
