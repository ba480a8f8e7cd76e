// Stand-in for the visualization chart library (outside code that no registry serves): describes the data of a graphic.
package com.torvevia.visualization.dataexchange.definition;

public class DataDescriptor
{
  private DatasetDescriptor _dataset;

  public void setDatasetDescriptor(DatasetDescriptor dataset)
  { _dataset = dataset; }

  public DatasetDescriptor getDatasetDescriptor()
  { return _dataset; }
}
