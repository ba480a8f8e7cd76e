package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.data.metadata.Dimension;
import com.torvevia.multidimensional.data.metadata.Hierarchy;

/**
 * <code>HierarchyFetcher</code> finds a Hierarchy in a Dimension given the
 * Hierarchy's unique name in an Xcelsius XML filter element.
 * 
 */
public class HierarchyFetcher {
	/**
	 * The XML name is translated for the cube's provider before an exact, case-sensitive
	 * comparison. The first match wins, and null is returned when none matches.
	 */
	public static Hierarchy getHierarchy(Dimension odaDimension,
			String xmlHierarchyUniqueName) {
		Hierarchy hierarchy = null;
		String hierarchyUniqueName = HierarchyNameMigrator.getInstance(
				odaDimension).getUniqueName(xmlHierarchyUniqueName);
		for (Hierarchy odaHierarchy : odaDimension.getHierarchies()) {
			if (odaHierarchy.getUniqueName().equals(hierarchyUniqueName)) {
				hierarchy = odaHierarchy;
				break;
			}
		}
		return hierarchy;
	}
}
