// Stand-in for the commercial grid library (the grid classes that jide-oss lacks): colours and font
// of a cell. The stand-in grid is unlicensed and shows no cells, so the style is only held.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Font;

public class CellStyle
{
  private Color _background;
  private Color _foreground;
  private Font _font;

  public void setBackground(Color background)
  { _background = background; }

  public void setForeground(Color foreground)
  { _foreground = foreground; }

  public void setFont(Font font)
  { _font = font; }
}
