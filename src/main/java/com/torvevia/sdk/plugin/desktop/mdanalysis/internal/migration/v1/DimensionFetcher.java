/*
 * Looks up a cube dimension from a stored name by translating it through the migrator for the
 * cube's provider, then matching it exactly against each dimension's unique name.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.metadata.Dimension;

public class DimensionFetcher {
    public static Dimension getDimension(final Cube odaCube, final String xmlDimensionUniqueName) {
        Dimension dimension = null;
        final String dimensionUniqueName = DimensionNameMigrator.getInstance(odaCube).getUniqueName(xmlDimensionUniqueName);
        
        for (final Dimension dim : odaCube.getDimensions()) {
            // Comparison is case-sensitive and the first match wins.
            if (dim.getUniqueName().equals(dimensionUniqueName)) {
                dimension = dim;
                break;
            }
        }
        
        // Null when no dimension matches.
        return dimension;
    }
}
