package com.torvevia.sdk.plugin.desktop.upgrademanager;

import java.util.Set;

/**
 * The IUMAppLogicalGroups plugin API, as its implementation offers.
 */
public interface IUMAppLogicalGroups
{
	public Set<Integer> getUMAppLogicalGroupIDs();
	public IUMAppLogicalGroup get(final int objID);
}
