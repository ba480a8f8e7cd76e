// Stand-in for the visualization chart library (outside code that no registry serves): the unit of a graphic's size.
package com.torvevia.visualization.graphic;

public enum SizeUnit
{
  PIXEL
}
