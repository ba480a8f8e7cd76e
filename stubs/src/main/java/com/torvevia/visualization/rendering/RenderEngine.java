// Stand-in for the visualization chart library (outside code that no registry serves): draws a graphic into an image and encodes it.
package com.torvevia.visualization.rendering;

import com.torvevia.visualization.GraphicInstance;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

public class RenderEngine
{
  private static final int PNG = 4;

  private final GraphicInstance _graphic;
  private final int _width;
  private final int _height;
  private final int _format;

  public RenderEngine(GraphicInstance graphic, int width, int height)
  { this(graphic, width, height, PNG); }

  public RenderEngine(GraphicInstance graphic, int width, int height, int format)
  {
    _graphic = graphic;
    _width = width;
    _height = height;
    _format = format;
  }

  public byte[] render()
  { return render(_format); }

  /**
   * format 4: PNG, the only one the stand-in writes.
   */
  public byte[] render(int format)
  {
    if (format != PNG)
      throw new IllegalArgumentException("unsupported image format: " + format);
    BufferedImage image = new BufferedImage(Math.max(1, _width), Math.max(1, _height), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    _graphic.paint(g, image.getWidth(), image.getHeight());
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try
    {
      ImageIO.write(image, "png", out);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    return out.toByteArray();
  }
}
