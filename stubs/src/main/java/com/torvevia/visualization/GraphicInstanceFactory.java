// Stand-in for the visualization chart library (outside code that no registry serves): makes graphic instances by type name.
package com.torvevia.visualization;

public class GraphicInstanceFactory
{
  private final VisualizationEngine _engine;

  GraphicInstanceFactory(VisualizationEngine engine)
  { _engine = engine; }

  /**
   * type: "businessgraphics/line" or "businessgraphics/vertical_bar".
   */
  public GraphicInstance getGraphicInstance(String type)
  { return _engine.createGraphicInstance(type); }
}
