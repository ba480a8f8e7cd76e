/*
 * Lists the logical group IDs and looks up one group by its ID.
 */
package com.torvevia.sdk.plugin.desktop.upgrademanager;

import java.util.Set;

/**
 * The IUMAppLogicalGroups plugin API.
 */
public interface IUMAppLogicalGroups
{
	public Set<Integer> getUMAppLogicalGroupIDs();
	public IUMAppLogicalGroup get(final int objID);
}
