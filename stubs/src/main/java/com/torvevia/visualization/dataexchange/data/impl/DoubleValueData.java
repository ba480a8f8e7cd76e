// Stand-in for the visualization chart library (outside code that no registry serves): the values of one measure.
package com.torvevia.visualization.dataexchange.data.impl;

public class DoubleValueData
{
  private final double[] _values;

  public DoubleValueData(double[] values)
  { _values = values; }

  public double[] getValues()
  { return _values; }
}
