/*
 * Copies height, width and layout type from the LayoutableComponent element whose refid equals the
 * snapshot's id. When there is no such element, the snapshot is left unchanged.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.components;

import com.torvevia.multidimensional.client.application.serialization.snapshot.component.ComponentSnapshot;

import org.dom4j.Document;
import org.dom4j.Element;

public class LayoutableComponentSynchronizer {

  private static final String LAYOUTABLE_COMPONENT_XPATH_START =
    "//LayoutableComponent[@refid='"; //$NON-NLS-1$

  private static final String LAYOUTABLE_COMPONENT_XPATH_END = "']"; //$NON-NLS-1$

  private static final String HEIGHT_ATTRIBUTE = "height";

  private static final String WIDTH_ATTRIBUTE = "width";
  
  private static final String TYPE_ATTRIBUTE = "type";

  public static void synchronize(ComponentSnapshot snapshot, Document doc) {

    // The snapshot id is placed between single quotes in the XPath, and the first matching element
    // anywhere in the document is used.
    Element linkedLayoutableComponent =
      (Element) doc.selectSingleNode(LAYOUTABLE_COMPONENT_XPATH_START
        + snapshot.getId() + LAYOUTABLE_COMPONENT_XPATH_END);

    if (linkedLayoutableComponent != null) {
      snapshot.setHeight(linkedLayoutableComponent.attributeValue(HEIGHT_ATTRIBUTE));
      snapshot.setWidth(linkedLayoutableComponent.attributeValue(WIDTH_ATTRIBUTE));
      // Callers may overwrite this afterwards, as the chart creator does with the chart template
      // name.
      snapshot.setLayoutableComponentType(linkedLayoutableComponent.attributeValue(TYPE_ATTRIBUTE));
    }

  }
}
