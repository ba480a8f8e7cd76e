package com.dranetor.sdk.plugin.desktop.server;

import com.torvevia.sdk.plugin.desktop.common.IMetrics;

import java.util.Set;

/**
 * The metrics of a server, per service interface.
 */
public interface IServerMetrics
{
	public Set getServiceInterfaceNames();

	public IMetrics getMetrics(String serviceInterfaceName);
}
