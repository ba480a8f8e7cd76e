// Stand-in for the visualization chart library (outside code that no registry serves): the regions of one graphic by path (root, root/title, root/legend).
package com.torvevia.visualization.graphic;

import java.util.HashMap;
import java.util.Map;

public class Graphic
{
  private final Map<String, Region> _regions = new HashMap<String, Region>();

  public Region getRegion(String path)
  {
    Region region = _regions.get(path);
    if (region == null)
    {
      region = new Region(null);
      _regions.put(path, region);
    }
    return region;
  }

  /**
   * Sets every property that the template gives to the regions it names.
   */
  public void initFromTemplate(VisuTemplate template)
  {
    for (String[] property : template.getProperties())
      getRegion(property[0]).setPropertyValue(property[1], property[2]);
  }
}
