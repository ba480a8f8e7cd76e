// Stand-in for the visualization chart library (outside code that no registry serves): a text property value.
package com.torvevia.visualization.graphic;

public class VisuString
{
  private final String _value;

  public VisuString(String value)
  { _value = value; }

  public String toString()
  { return _value; }
}
