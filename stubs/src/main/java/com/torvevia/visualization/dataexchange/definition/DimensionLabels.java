// Stand-in for the visualization chart library (outside code that no registry serves): one dimension of an axis and its labels.
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;

public class DimensionLabels
{
  private final String _name;
  private StringLabelData _data;

  public DimensionLabels(String name, DataType type, DataStructure structure)
  { _name = name; }

  public String getName()
  { return _name; }

  public void setData(StringLabelData data)
  { _data = data; }

  public StringLabelData getData()
  { return _data; }
}
