// Stand-in for the visualization chart library (outside code that no registry serves): reads templates (VisuTemplates/VisuTemplate[@Id]/Graphic/Region[@Id]/Property[@Id]/Value) and finds them by id.
package com.torvevia.visualization.graphic;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VisuTemplateManager
{
  private final Map<String, VisuTemplate> _templates = new HashMap<String, VisuTemplate>();

  /**
   * A null stream (a template file that is not there) adds nothing.
   */
  public void read(InputStream in)
  {
    if (in == null)
      return;
    try
    {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      NodeList templates = root.getElementsByTagName("VisuTemplate");
      for (int i = 0; i < templates.getLength(); i++)
      {
        Element templateElement = (Element) templates.item(i);
        VisuTemplate template = new VisuTemplate();
        NodeList regions = templateElement.getElementsByTagName("Region");
        for (int j = 0; j < regions.getLength(); j++)
        {
          Element region = (Element) regions.item(j);
          addProperties(template, region.getAttribute("Id"), region, "");
        }
        _templates.put(templateElement.getAttribute("Id"), template);
      }
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException("unreadable templates", e);
    }
  }

  private void addProperties(VisuTemplate template, String region, Element parent, String prefix)
  {
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (!(child instanceof Element) || !child.getNodeName().equals("Property"))
        continue;
      Element property = (Element) child;
      String path = prefix + property.getAttribute("Id");
      for (Node value = property.getFirstChild(); value != null; value = value.getNextSibling())
        if (value.getNodeName().equals("Value"))
          template.addProperty(region, path, value.getTextContent().trim());
      addProperties(template, region, property, path + "/");
    }
  }

  public VisuTemplate get(String id)
  { return _templates.get(id); }
}
