// Stand-in for the visualization chart library (outside code that no registry serves): the Swing component that shows a graphic at its own size.
package com.torvevia.visualization.uihelpers.swing;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.map.IGraphicMap;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.JComponent;

public class VisualizationViewer extends JComponent
{
  private GraphicInstance _graphic;
  private IGraphicMap _lastMap;

  public VisualizationViewer()
  { setPreferredSize(new Dimension(400, 300)); }

  public void setGraphicInstance(GraphicInstance graphic)
  {
    _graphic = graphic;
    _lastMap = null;
    repaint();
  }

  /**
   * The regions as last drawn on screen.
   */
  public IGraphicMap getGraphicMap()
  {
    return new IGraphicMap()
    {
      public IRegion getRegion(int x, int y)
      { return (_lastMap == null) ? null : _lastMap.getRegion(x, y); }
    };
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    if (_graphic == null)
      return;
    Graphics2D g2 = (Graphics2D) g.create();
    _lastMap = _graphic.paint(g2, getWidth(), getHeight());
    g2.dispose();
  }
}
