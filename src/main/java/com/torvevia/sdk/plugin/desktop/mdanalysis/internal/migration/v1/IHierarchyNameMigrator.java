package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

/**
 * Maps a hierarchy unique name as stored by the old format to its current form;
 * HierarchyNameMigrator picks the implementation per provider.
 */
public interface IHierarchyNameMigrator {
	/**
	 * Returns the hierarchy's unique name
	 *
	 * @param oldUniqueName
	 *
	 * @return the hierarchy's unique name
	 */
	public String getUniqueName(String oldUniqueName);
}
