package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.metadata.Dimension;
import com.torvevia.multidimensional.data.metadata.Hierarchy;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * This class finds the hierarchies of a {@link Cube} by their unique name.
 * 
 */
public final class HierarchySearcher
{
	/**
	 * Search for the {@code hierarchy} with matching {@code hierarchyFullName} 
	 * in the {@code sourceCube}.
	 * 
	 * @param sourceCube - {@link Cube} that contains the hierarchy we are looking.
	 * @param hierarchyFullName - Full name of hierarchy in the cube that has to be found.
	 * @return {@code Hierarchy} - returns {@code null} if not found.
	 */
	@SuppressWarnings("unchecked")
	public static Hierarchy findOdaHierarchy(Cube sourceCube, String hierarchyFullName)
	{
		// This scans every hierarchy of every dimension. The first exact, case-sensitive unique
		// name match wins, and null is returned when none matches.
		for (Iterator<Dimension> i = sourceCube.getDimensions().iterator(); i.hasNext();)
		{
			Dimension dimension = i.next();

			for (Iterator<Hierarchy> j = ((List<Hierarchy>) dimension.getHierarchies()).iterator(); j.hasNext();)
			{
				Hierarchy hierarchy = j.next();

				if (hierarchy.getUniqueName().equals(hierarchyFullName))
				{
					return hierarchy;
				}
			}
		}
		return null;
	}
}
