package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.data.metadata.Dimension;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.sdk.framework.ProviderNames;

/**
 * <code>HierarchyNameMigrator</code> converts a hierarchy name in an Xcelsius XML filter
 * element to its appropriate unique name. This converted name is the one that
 * is matched against the snapshot hierarchies.
 * 
 */
public class HierarchyNameMigrator {
	private static class BaseHierarchyNameMigrator implements IHierarchyNameMigrator{

		private static final BaseHierarchyNameMigrator singleton = new BaseHierarchyNameMigrator();
		
		private static BaseHierarchyNameMigrator getInstance(){
			return singleton;
		}
		
		/**
		 * Names from other providers are already in unique-name form and pass through unchanged.
		 */
		public String getUniqueName(String xmlHierarchyUniqueName) {			
			return xmlHierarchyUniqueName;
		}
		
	}
	private static class EssbaseHierarchyNameMigrator implements IHierarchyNameMigrator {
		private static final String HIERARCHY_PREFIX = "@";
		private static final int HIERARCHY_PREFIX_LENGTH = HIERARCHY_PREFIX.length();
		private static final String LEFT_BRACKET = "[";
		private static final String RIGHT_BRACKET = "]";
		
		private static final EssbaseHierarchyNameMigrator singleton = new EssbaseHierarchyNameMigrator();
		
		private static EssbaseHierarchyNameMigrator getInstance(){
			return singleton;
		}
		
		public String getUniqueName(String xmlHierarchyUniqueName) {
			// The first character is dropped whatever it is, and the rest is bracketed. For
			// example, "@Year" gives "[Year]". An empty name throws
			// StringIndexOutOfBoundsException.
			return LEFT_BRACKET + xmlHierarchyUniqueName.substring(HIERARCHY_PREFIX_LENGTH) + RIGHT_BRACKET;
		}
		
	}
	
	/**
	 * Return the instance appropriate for the Cube containing the given Hierarchy.
	 * 
	 * @return a matching IHierarchyNameMigrator
	 */
	public static IHierarchyNameMigrator getInstance(Hierarchy odaHierarchy){
		Dimension odaDimension = odaHierarchy.getDimension();
		return getInstance(odaDimension);
	}
	
	/**
	 * Return the instance appropriate for the Cube containing the given Dimension.
	 * 
	 * @return a matching IHierarchyNameMigrator
	 */
	public static IHierarchyNameMigrator getInstance(Dimension odaDimension){
		// Needs the dimension to reach its cube and connection specification; the provider name
		// alone picks the migrator.
		String provider = odaDimension.getCube().getConnectionSpecification().getProvider();
		return getInstance(provider);
	}
		
	/**
	 * Return the instance appropriate for the given provider.
	 * 
	 * @return a matching IHierarchyNameMigrator
	 */
	public static IHierarchyNameMigrator getInstance(String provider){
		IHierarchyNameMigrator hierarchyNameMigrator;
		// Calling equals on the constant means a null provider simply gets the base migrator. Both
		// migrators are stateless shared singletons.
		if(ProviderNames.getEssbaseProviderName().equals(provider)){
			hierarchyNameMigrator = EssbaseHierarchyNameMigrator.getInstance();
		}
		else{
			hierarchyNameMigrator = BaseHierarchyNameMigrator.getInstance();
		}
		
		return hierarchyNameMigrator;		
	}
}
