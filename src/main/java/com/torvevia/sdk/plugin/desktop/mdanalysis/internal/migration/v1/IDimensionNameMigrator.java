package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

/**
 * Maps a dimension unique name as stored by the old format to its current form.
 */
public interface IDimensionNameMigrator {
	/**
	 * Returns the dimension's unique name
	 *
	 * @param oldUniqueName
	 *
	 * @return the dimension's unique name
	 */
	public String getUniqueName(String oldUniqueName);
}
