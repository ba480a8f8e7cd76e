// Stand-in for the visualization chart library (outside code that no registry serves): the engine that knows the kinds of graphic it draws (line and vertical bar charts, drawn with Java2D).
package com.torvevia.visualization;

import java.util.Arrays;
import java.util.List;

public class VisualizationEngine
{
  static final String LINE = "businessgraphics/line";
  static final String VERTICAL_BAR = "businessgraphics/vertical_bar";
  private static final List<String> GRAPHIC_TYPES = Arrays.asList(LINE, VERTICAL_BAR);
  private static final VisualizationEngine INSTANCE = new VisualizationEngine();

  private VisualizationEngine()
  {
  }

  public static VisualizationEngine getInstance()
  { return INSTANCE; }

  GraphicInstance createGraphicInstance(String type)
  {
    if (!GRAPHIC_TYPES.contains(type))
      throw new IllegalArgumentException("unknown graphic type: " + type);
    return new GraphicInstance(type);
  }
}
