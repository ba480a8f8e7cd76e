// Stand-in for the visualization chart library (outside code that no registry serves): a client of the engine.
package com.torvevia.visualization;

public class VisualizationClient
{
  private final GraphicInstanceFactory _factory;

  public VisualizationClient(VisualizationEngine engine)
  { _factory = new GraphicInstanceFactory(engine); }

  public GraphicInstanceFactory getGraphicInstanceFactory()
  { return _factory; }
}
