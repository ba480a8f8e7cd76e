// Stand-in for the visualization chart library (outside code that no registry serves): gives access to the dataset of a graphic, whose labels and values are set through it.
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;

public class DataAdapter
{
  private final DatasetDescriptor _dataset;

  public DataAdapter(DatasetDescriptor dataset)
  { _dataset = dataset; }

  public DatasetDescriptor getDataset()
  { return _dataset; }
}
