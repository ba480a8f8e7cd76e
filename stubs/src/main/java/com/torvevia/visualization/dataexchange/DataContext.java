// Stand-in for the visualization chart library (outside code that no registry serves): where a chart region stands in the data.
package com.torvevia.visualization.dataexchange;

public class DataContext
{
  private final int[] _axisIndexes;

  public DataContext(int[] axisIndexes)
  { _axisIndexes = axisIndexes; }

  /**
   * Index 0 is the position along the category axis.
   */
  public int[] getAxisIndexes()
  { return _axisIndexes; }
}
