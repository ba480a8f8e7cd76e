// Stand-in for the visualization chart library (outside code that no registry serves): a named set of region properties read from XML.
package com.torvevia.visualization.graphic;

import java.util.ArrayList;
import java.util.List;

public class VisuTemplate
{
  // region path, property path, value
  private final List<String[]> _properties = new ArrayList<String[]>();

  void addProperty(String region, String property, String value)
  { _properties.add(new String[] {region, property, value}); }

  List<String[]> getProperties()
  { return _properties; }
}
