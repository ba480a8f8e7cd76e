/*
 * Builds one layout pane snapshot per worksheet element in the Analytics XML and appends each to
 * the application snapshot's layout pane list in document order. For each worksheet, the Layout
 * element inside LayoutPane supplies the zone type name, the zoom state and the list of zones.
 * Each LayoutZone becomes a zone snapshot: its position comes from a numeric type code, and its
 * component is found by refid among the application's component snapshots. Those component
 * snapshots must already be in the application snapshot when synchronize runs, or the zones get a
 * null component.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.client.application.jsf.layoutmanager.layout.LayoutPositionType;
import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.component.ComponentSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.pages.LayoutPaneSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.pages.LayoutSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.pages.ZoneSnapshot;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 
 * This class creates {@link LayoutPaneSnapshot} using the Analytics XML file for 
 * each page/worksheet and adds to the {@link ApplicationSnapshot}. 
 *
 */
public final class LayoutSynchronizer
{
	private static final String WORKSHEET_XPATH = "//worksheet"; //$NON-NLS-1$
	
	private static final String LAYOUTPANE_ELEMENT = "LayoutPane"; //$NON-NLS-1$
	private static final String LAYOUT_ELEMENT = "Layout"; //$NON-NLS-1$
	private static final String TYPE_ATTRIBUTE = "type"; //$NON-NLS-1$
	private static final String ZOOMED_ATTRIBUTE = "zoom"; //$NON-NLS-1$
	private static final String ZOOMZONE_ATTRIBUTE = "zoomZone"; //$NON-NLS-1$
	private static final String TRUE_VALUE = "true"; //$NON-NLS-1$
	private static final String LAYOUTZONES_ELEMENT = "LayoutZones"; //$NON-NLS-1$
	private static final String LAYOUTZONE_ELEMENT = "LayoutZone"; //$NON-NLS-1$
	private static final String LAYOUTABLECOMPONENT_ELEMENT = "LayoutableComponent"; //$NON-NLS-1$
	private static final String REFID_ATTRIBUTE = "refid"; //$NON-NLS-1$
	
	
	private LayoutSynchronizer()
	{
	}

	/**
	 * Creates and adds the {@link LayoutPaneSnapshot} to {@code applicationSnapshot}. 
	 * 
	 * @param applicationSnapshot - the current {@link ApplicationSnapshot}.
	 * @param xmlContent - the Analytics XML file's content
	 */
	public static void synchronize(ApplicationSnapshot applicationSnapshot, Document xmlContent)
	{
		// The "//worksheet" expression matches worksheet elements at any depth of the document,
		// not just children of the root.
		List<?> worksheetElements = xmlContent.selectNodes(WORKSHEET_XPATH);
		
		for (Iterator<?> i = worksheetElements.iterator(); i.hasNext();)
		{
			Element worksheetElement = (Element) i.next();
			applicationSnapshot.getLayoutPaneSnapshots().add(createLayoutPaneSnapshot(applicationSnapshot, worksheetElement));
		}
	}
	
	private static LayoutPaneSnapshot createLayoutPaneSnapshot(ApplicationSnapshot applicationSnapshot, Element worksheetElement)
	{
		Element layoutPaneElement = worksheetElement.element(LAYOUTPANE_ELEMENT);
		LayoutPaneSnapshot layoutPaneSnapshot = LayoutPaneSnapshot.getInstance();
		
		// A pane counts as laid out when LayoutPane has any child element at all. An empty
		// LayoutPane yields a snapshot with layoutSet false and no zones.
		layoutPaneSnapshot.setLayoutSet(!layoutPaneElement.elements().isEmpty());
		
		if (layoutPaneSnapshot.isLayoutSet())
		{
			Element layoutElement = layoutPaneElement.element(LAYOUT_ELEMENT);
			String layoutZoneTypeName = layoutElement.attributeValue(TYPE_ATTRIBUTE);
			String zoomed = layoutElement.attributeValue(ZOOMED_ATTRIBUTE);
			String layoutZoneTypeZoomed = layoutElement.attributeValue(ZOOMZONE_ATTRIBUTE);
			
			LayoutSnapshot layoutSnapshot = layoutPaneSnapshot.getLayoutSnapshot();
			layoutSnapshot.setLayoutZoneTypeName(layoutZoneTypeName);
			
			// The comparison is exact and case-sensitive, so "TRUE", any other value or a missing
			// zoom attribute all leave zoomedIn false and set no zoomed position.
			if (TRUE_VALUE.equals(zoomed))
			{
				layoutSnapshot.setZoomedIn(true);
				// zoomZone goes through the same numeric mapping as zone types, so "5" gives
				// position C.
				layoutSnapshot.setZoomedPosition(convertToLayoutPositionType(layoutZoneTypeZoomed));
			}
			else
			{
				layoutSnapshot.setZoomedIn(false);
			}
			
			Element layoutZonesElement = layoutElement.element(LAYOUTZONES_ELEMENT);
			List<?> elements = layoutZonesElement.elements(LAYOUTZONE_ELEMENT);
			
			for (Iterator<?> i = elements.iterator(); i.hasNext();)
			{
				Element element = (Element) i.next();
				// Zone snapshots keep the order of the LayoutZone elements in the XML.
				layoutSnapshot.getZoneSnapshots().add(createZoneSnapshot(applicationSnapshot, element));	
			}
		}
			
		return layoutPaneSnapshot;
	}
	
	
	private static ZoneSnapshot createZoneSnapshot(ApplicationSnapshot applicationSnapshot, Element layoutZoneElement)
	{
		String layoutZoneType = layoutZoneElement.attributeValue(TYPE_ATTRIBUTE);
		
		List<?> layoutableComponentElements = layoutZoneElement.elements(LAYOUTABLECOMPONENT_ELEMENT);
		
		// Only the first LayoutableComponent of a zone is used; any later ones are ignored. A zone
		// with none makes get(0) throw IndexOutOfBoundsException.
		Element layoutableComponentElement = (Element) layoutableComponentElements.get(0);
		String layoutableComponentId = layoutableComponentElement.attributeValue(REFID_ATTRIBUTE);
		
		ZoneSnapshot zoneSnaphot = ZoneSnapshot.getInstance();
		zoneSnaphot.setPositionType(convertToLayoutPositionType(layoutZoneType)); 
		zoneSnaphot.setComponentSnapshot(findComponentWithId(applicationSnapshot.getComponentSnapshots(), layoutableComponentId));
	
		return zoneSnaphot;
	}
	
	
	private static ComponentSnapshot findComponentWithId(List<ComponentSnapshot> componentSnapshot, String targetId)
	{
		for (Iterator<ComponentSnapshot> i = componentSnapshot.iterator(); i.hasNext();)
		{
			ComponentSnapshot component = i.next();
				
			// Returns the first component whose id equals refid. getId() is called on every
			// component before a match, so each one needs a non-null id, and a null refid matches
			// nothing and yields null.
			if (component.getId().equals(targetId))
			{
				return component;
			}
		}
		
		return null;
	}

	
	/**
	 * Integer.valueOf throws NumberFormatException for a missing or non-numeric value. Numbers
	 * outside 1 to 9 skip every case and fall through to null, so "8" gives SE but "10" gives
	 * null.
	 */
	private static LayoutPositionType convertToLayoutPositionType(String value)
	{
		//LayoutPositionType corresponds to integer value expected in Analytics XML file content
		switch (Integer.valueOf(value))
		{
			case 1 : return LayoutPositionType.N;
			case 2 : return LayoutPositionType.NE;
			case 3 : return LayoutPositionType.NW;
			case 4 : return LayoutPositionType.E;
			case 5 : return LayoutPositionType.C;
			case 6 : return LayoutPositionType.W;
			case 7 : return LayoutPositionType.S;
			case 8 : return LayoutPositionType.SE;
			case 9 : return LayoutPositionType.SW;
		}
		
		return null;
	}
}
