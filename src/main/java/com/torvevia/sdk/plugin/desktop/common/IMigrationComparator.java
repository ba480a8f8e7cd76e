package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * Orders the objects of a plugin's kind for migration.
 */
public interface IMigrationComparator
{
	public int compare(IInfoObject o1, IInfoObject o2);
}
