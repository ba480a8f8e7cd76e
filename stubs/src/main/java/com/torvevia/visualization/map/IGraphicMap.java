// Stand-in for the visualization chart library (outside code that no registry serves): finds the region of a drawn graphic under a point.
package com.torvevia.visualization.map;

import com.torvevia.visualization.graphic.IRegion;

public interface IGraphicMap
{
  /**
   * Null where no region is.
   */
  IRegion getRegion(int x, int y);
}
