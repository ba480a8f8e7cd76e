/*
 * Loads visualization templates into a single VisuTemplateManager when the class is initialized.
 * It reads the bundled tpl.xml from the class path first, then one inline template, "lineforperf".
 * applyTemplate and getTemplate look templates up by name in that shared manager, so no call site
 * reads template files.
 */
package com.torvevia.generic.container.admin.ui.counters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.graphic.VisuTemplate;
import com.torvevia.visualization.graphic.VisuTemplateManager;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

public final class LineTemplateHelper
{
    private LineTemplateHelper() {}

    /**
     * The inline "lineforperf" graphic template turns on markers with symbol size 4 and lines of
     * width 1 drawn as splines.
     */
    private final static String MY_TEMPLATES = 
      " <VisuTemplates>" +
      "    <VisuTemplate Id=\"lineforperf\" Name=\"lineforperf\" Type=\"GRAPHIC\" Version=\"3.1.0.0\">" +
      "        <Graphic Id=\"businessgraphics/*\">" +
      "            <Region Id=\"root\" Type=\"0\" Visibility=\"1\" Index=\"-1\">" +
      "                <Property Id=\"graphiceffects\" Type=\"0\" Index=\"-1\">" +
      "                    <Property Id=\"marker\" Type=\"0\" Index=\"-1\">" +
      "                        <Property Id=\"symbolsize\" Type=\"1\" Index=\"-1\">" +
      "                            <Value>4</Value>" +
      "                        </Property>" +
      "                        <Value>true</Value>" +
      "                    </Property>" + 
      "                    <Property Id=\"line_g_e\" Type=\"0\" Index=\"-1\">" +
      "                        <Property Id=\"linewidth\" Type=\"1\" Index=\"-1\">" +
      "                            <Value>1</Value>" +
      "                        </Property>" +
      "                        <Property Id=\"lineSpline\" Type=\"0\" Index=\"-1\">" +
      "                            <Value>true</Value>" +
      "                        </Property>" +
      "                        <Value>true</Value>" +
      "                    </Property>" +
      "                    <Value>true</Value>" +
      "                </Property>" +
      "           </Region>" +
      "       </Graphic>" + 
      "     </VisuTemplate>" +
      " </VisuTemplates>";
    
    private static String resPath = "com/torvevia/visualization/resources/";

    /**
     * Static fields initialize in textual order, so resPath must stay declared above this line;
     * otherwise initManager would see resPath as null and look for "nulltpl.xml".
     */
    private static VisuTemplateManager templateMgr = initManager();

    private static VisuTemplateManager initManager()
    {
        VisuTemplateManager mgr = new VisuTemplateManager();
        String filePath = resPath + "tpl.xml";
        // Class loader resource names are relative to the class path root, which is why the path
        // has no leading slash.
        mgr.read(LineTemplateHelper.class.getClassLoader().getResourceAsStream(filePath));
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // reached in practice.
            mgr.read(new ByteArrayInputStream(MY_TEMPLATES.getBytes("UTF-8")));
        }
        catch (UnsupportedEncodingException e)
        {
        }
        return mgr;
    }

    // the added value through this class is that templates are already loaded when this class
    // gets loaded
    public static void applyTemplate(String name, GraphicInstance instance)
    {
        // When no template has this name, the graphic instance is left unchanged.
        VisuTemplate template = templateMgr.get(name);
        if (template != null)
        {
            instance.getGraphic().initFromTemplate(template);
        }
    }

    public static VisuTemplate getTemplate(String name) {
        // The result can be null for an unknown name, as the check in applyTemplate allows.
        return templateMgr.get(name);
    } 
}
