// Stand-in for the visualization chart library (outside code that no registry serves): attaches a graphic to a viewer.
package com.torvevia.visualization.uihelpers;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.uihelpers.swing.VisualizationViewer;

public class VisualizationPanel
{
  private final VisualizationViewer _viewer;

  /**
   * The stand-in has a single way of showing graphics, so the mode is not used.
   */
  public VisualizationPanel(VisualizationViewer viewer, int mode)
  { _viewer = viewer; }

  /**
   * The stand-in never animates.
   */
  public void setAnimationEnabled(boolean enabled)
  {
  }

  public void setGraphicInstance(GraphicInstance graphic)
  { _viewer.setGraphicInstance(graphic); }

  public IGraphicMap getGraphicMap()
  { return _viewer.getGraphicMap(); }
}
