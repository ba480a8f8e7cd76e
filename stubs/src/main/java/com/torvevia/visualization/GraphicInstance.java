// Stand-in for the visualization chart library (outside code that no registry serves): one chart, its data and regions; draws itself as a line or vertical bar chart.
package com.torvevia.visualization;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.graphic.Graphic;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.Region;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.rendering.RenderEngine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

public class GraphicInstance
{
  private static final Color[] SERIES_COLORS = {
    new Color(0x1f77b4), new Color(0xff7f0e), new Color(0x2ca02c), new Color(0xd62728),
    new Color(0x9467bd), new Color(0x8c564b), new Color(0xe377c2), new Color(0x7f7f7f)
  };

  private final String _type;
  private final Graphic _graphic = new Graphic();
  private DataAdapter _dataAdapter = new DataAdapter(new DatasetDescriptor());
  private double _width = 640;
  private double _height = 480;

  GraphicInstance(String type)
  { _type = type; }

  public void setDataDescriptor(DataDescriptor descriptor)
  { _dataAdapter = new DataAdapter(descriptor.getDatasetDescriptor()); }

  public DataAdapter getDataAdapter()
  { return _dataAdapter; }

  public Graphic getGraphic()
  { return _graphic; }

  public void setSize(double width, double height, SizeUnit unit)
  {
    _width = width;
    _height = height;
  }

  /**
   * The stand-in draws the same chart whatever the two flags say.
   */
  public RenderEngine makeGraph(boolean animated, boolean interactive)
  { return new RenderEngine(this, (int) _width, (int) _height); }

  /**
   * format: the image format that render() gives (4: PNG).
   */
  public RenderEngine makeGraph(int format, boolean interactive)
  { return new RenderEngine(this, (int) _width, (int) _height, format); }

  /**
   * Draws the chart in a width x height area and returns where its regions are.
   */
  public IGraphicMap paint(Graphics2D g, int width, int height)
  {
    final List<Object[]> areas = new ArrayList<Object[]>(); // {Rectangle, IRegion}, data points first
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, width, height);
    FontMetrics fm = g.getFontMetrics();
    int line = fm.getHeight();

    // the data: categories from the first axis, one series per measure of the first group
    DatasetDescriptor dataset = _dataAdapter.getDataset();
    String[] categories = categoryLabels(dataset);
    List<MeasureValues> series = new ArrayList<MeasureValues>();
    String groupName = null;
    for (MeasureValuesGroup group : dataset.getValueGroupList())
    {
      if (groupName == null)
        groupName = group.getGroupName();
      for (MeasureValues measure : group.getMeasureValuesList())
        series.add(measure);
    }
    int count = categories.length;
    double min = 0;
    double max = 0;
    for (MeasureValues measure : series)
    {
      double[] values = (measure.getData() == null) ? new double[0] : measure.getData().getValues();
      count = Math.max(count, values.length);
      for (double v : values)
      {
        min = Math.min(min, v);
        max = Math.max(max, v);
      }
    }
    if (max <= min)
      max = min + 1;

    // title and legend
    int top = 10;
    Region title = _graphic.getRegion("root/title");
    Object label = title.getPropertyValue("label");
    if (title.getLayoutPolicy() != IRegion.LAYOUT_POLICY_NEVER && label != null)
    {
      String text = label.toString();
      g.setColor(Color.BLACK);
      g.drawString(text, (width - fm.stringWidth(text)) / 2, top + fm.getAscent());
      areas.add(new Object[] {new Rectangle((width - fm.stringWidth(text)) / 2, top, fm.stringWidth(text), line), title});
      top += line + 10;
    }
    int bottom = height - 10;
    if (_graphic.getRegion("root/legend").getLayoutPolicy() != IRegion.LAYOUT_POLICY_NEVER && !series.isEmpty())
    {
      bottom -= line;
      int x = 10;
      for (int s = 0; s < series.size(); s++)
      {
        String name = String.valueOf(series.get(s).getName());
        g.setColor(SERIES_COLORS[s % SERIES_COLORS.length]);
        g.fillRect(x, bottom + (line - 10) / 2, 10, 10);
        g.setColor(Color.BLACK);
        g.drawString(name, x + 14, bottom + fm.getAscent());
        x += 14 + fm.stringWidth(name) + 20;
      }
      bottom -= 10;
    }

    // plot area with value grid and category labels
    bottom -= line + 5;
    int left = 10 + fm.stringWidth(format(max)) + 10;
    int right = width - 20;
    if (groupName != null)
    {
      g.setColor(Color.DARK_GRAY);
      g.drawString(groupName, 10, top + fm.getAscent());
      top += line + 5;
    }
    int plotWidth = Math.max(1, right - left);
    int plotHeight = Math.max(1, bottom - top);
    for (int tick = 0; tick <= 5; tick++)
    {
      double value = min + (max - min) * tick / 5;
      int y = bottom - (int) (plotHeight * (value - min) / (max - min));
      g.setColor(new Color(0xe0e0e0));
      g.drawLine(left, y, right, y);
      g.setColor(Color.DARK_GRAY);
      String text = format(value);
      g.drawString(text, left - 5 - fm.stringWidth(text), y + fm.getAscent() / 2);
    }
    g.setColor(Color.BLACK);
    g.drawLine(left, top, left, bottom);
    g.drawLine(left, bottom, right, bottom);
    if (count == 0)
      return map(areas);
    double step = (double) plotWidth / count;
    int widest = 1;
    for (String category : categories)
      widest = Math.max(widest, fm.stringWidth(category));
    int labelEvery = Math.max(1, (int) Math.ceil((widest + 10) / step));
    for (int i = 0; i < categories.length; i += labelEvery)
      g.drawString(categories[i], left + (int) (step * (i + 0.5)) - fm.stringWidth(categories[i]) / 2, bottom + 5 + fm.getAscent());

    // the series
    Region root = _graphic.getRegion("root");
    float lineWidth = number(root.getPropertyValue("graphiceffects/line_g_e/linewidth"), 2);
    int marker = (int) number(root.getPropertyValue("graphiceffects/marker/symbolsize"), 6);
    boolean bars = VisualizationEngine.VERTICAL_BAR.equals(_type);
    for (int s = 0; s < series.size(); s++)
    {
      double[] values = (series.get(s).getData() == null) ? new double[0] : series.get(s).getData().getValues();
      g.setColor(SERIES_COLORS[s % SERIES_COLORS.length]);
      g.setStroke(new BasicStroke(lineWidth));
      int previousX = 0;
      int previousY = 0;
      for (int i = 0; i < values.length; i++)
      {
        int y = bottom - (int) (plotHeight * (values[i] - min) / (max - min));
        int zero = bottom - (int) (plotHeight * (0 - min) / (max - min));
        Rectangle area;
        if (bars)
        {
          double barWidth = step * 0.8 / series.size();
          int x = left + (int) (step * i + step * 0.1 + barWidth * s);
          area = new Rectangle(x, Math.min(y, zero), Math.max(1, (int) barWidth - 1), Math.max(1, Math.abs(zero - y)));
          g.fill(area);
        }
        else
        {
          int x = left + (int) (step * (i + 0.5));
          if (i > 0)
            g.drawLine(previousX, previousY, x, y);
          g.fillRect(x - marker / 2, y - marker / 2, marker, marker);
          area = new Rectangle(x - marker / 2 - 2, y - marker / 2 - 2, marker + 4, marker + 4);
          previousX = x;
          previousY = y;
        }
        areas.add(0, new Object[] {area, new Region(new DataContext(new int[] {i, s}))});
      }
    }
    g.setStroke(new BasicStroke(1));
    return map(areas);
  }

  private static IGraphicMap map(final List<Object[]> areas)
  {
    return new IGraphicMap()
    {
      public IRegion getRegion(int x, int y)
      {
        for (Object[] area : areas)
          if (((Rectangle) area[0]).contains(x, y))
            return (IRegion) area[1];
        return null;
      }
    };
  }

  /**
   * One label per category: the labels of the first axis's dimensions joined by a blank.
   */
  private static String[] categoryLabels(DatasetDescriptor dataset)
  {
    AnalysisAxis[] axes = dataset.getAxisList();
    if (axes.length == 0)
      return new String[0];
    DimensionLabels[] dimensions = axes[0].getDimensionLabelsList();
    int count = 0;
    for (DimensionLabels dimension : dimensions)
      if (dimension.getData() != null)
        count = Math.max(count, dimension.getData().getLabels().length);
    String[] labels = new String[count];
    for (int i = 0; i < count; i++)
    {
      StringBuilder label = new StringBuilder();
      for (DimensionLabels dimension : dimensions)
      {
        String[] data = (dimension.getData() == null) ? new String[0] : dimension.getData().getLabels();
        if (i < data.length && data[i] != null)
          label.append((label.length() == 0) ? "" : " ").append(data[i]);
      }
      labels[i] = label.toString();
    }
    return labels;
  }

  private static float number(Object value, float defaultValue)
  {
    try
    { return (value == null) ? defaultValue : Float.parseFloat(value.toString()); }
    catch (NumberFormatException e)
    { return defaultValue; }
  }

  private static String format(double value)
  { return (value == Math.rint(value) && Math.abs(value) < 1e15) ? Long.toString((long) value) : String.format("%.2f", value); }
}
