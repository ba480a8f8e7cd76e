// Stand-in for the visualization chart library (outside code that no registry serves): the type of dimension labels.
package com.torvevia.visualization.dataexchange.common;

public enum DataType
{
  STRING
}
