/*
 * Lists the plugin IDs and looks up one plugin by its ID.
 */
package com.torvevia.sdk.plugin.desktop.upgrademanager;

import java.util.Set;

/**
 * The IUMPlugins plugin API.
 */
public interface IUMPlugins
{
	public Set<Integer> getUMAppPluginIDs();
	public IUMPlugin get(int objID);
}
