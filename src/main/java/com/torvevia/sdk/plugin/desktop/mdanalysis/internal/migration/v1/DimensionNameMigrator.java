package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.sdk.framework.ProviderNames;

/**
 * Makes it possible to get a dimension instance name.
 */
public class DimensionNameMigrator {

    
    /**
     * Creates a instance of <code>IDimensionNameMigrator</code> for the specified Cube.
     * 
     * @param odaCube The cube that will be used for determining the actual dimension name.
     * @return An instance of class implementing <code>IDimensionNameMigrator</code>
     */
    public static IDimensionNameMigrator getInstance(final Cube odaCube) {
        // The provider of the cube's connection specification decides which translation applies.
        final String provider = odaCube.getConnectionSpecification().getProvider();
        
        return getInstance(provider);
    }
    
    
    /**
     * Creates a instance of <code>IDimensionNameMigrator</code> for the specified provider.
     * 
     * @param provider The provider name that will be used for determining the actual dimension name.
     * @return An instance of class implementing <code>IDimensionNameMigrator</code>
     */
    public static IDimensionNameMigrator getInstance(final String provider) {
        IDimensionNameMigrator dimensionNameMigrator;
        
        // The constant is compared against the provider, so a null provider falls through to the
        // base migrator.
        if (ProviderNames.getEssbaseProviderName().equals(provider)) {
            dimensionNameMigrator = EssbaseDimensionNameMigrator.getInstance();
        } else {
            dimensionNameMigrator = BaseDimensionNameMigrator.getInstance();
        }
        
        return dimensionNameMigrator;
    }
    
    
    /**
     * Used for every provider except Essbase; it returns the XML name unchanged.
     */
    private static class BaseDimensionNameMigrator implements IDimensionNameMigrator {
        /**
         * The migrators hold no state, so each one is a single shared instance.
         */
        private static final BaseDimensionNameMigrator singleton = new BaseDimensionNameMigrator();
        
        private static BaseDimensionNameMigrator getInstance() {
            return singleton;
        }
        
        @Override
        public String getUniqueName(final String xmlDimensionUniqueName) {
            return xmlDimensionUniqueName;
        }
    }
    
    
    private static class EssbaseDimensionNameMigrator implements IDimensionNameMigrator {
        private static final String DIMENSION_PREFIX = "@@"; //$NON-NLS-1$
        
        /**
         * The prefix length is 2; that many characters are always dropped.
         */
        private static final int DIMENSION_PREFIX_LENGTH = DIMENSION_PREFIX.length();
        
        private static final String LEFT_BRACKET = "["; //$NON-NLS-1$
        
        private static final String RIGHT_BRACKET = "]"; //$NON-NLS-1$
        
        private static final EssbaseDimensionNameMigrator singleton = new EssbaseDimensionNameMigrator();
        
        private static EssbaseDimensionNameMigrator getInstance() {
            return singleton;
        }
        
        @Override
        public String getUniqueName(final String xmlDimensionUniqueName) {
            // For example, "@@Year" becomes "[Year]". The first two characters are dropped whether
            // or not they are "@@". Input shorter than two characters throws
            // StringIndexOutOfBoundsException, and null input throws NullPointerException.
            return LEFT_BRACKET + xmlDimensionUniqueName.substring(DIMENSION_PREFIX_LENGTH) + RIGHT_BRACKET;
        }
    }
}
