package com.dranetor.sdk.plugin.desktop.server;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;

/**
 * A server of the cluster: its container, hosted services, destinations and metrics.
 */
public interface IServer extends IInfoObject
{
	public IConfiguredContainer getContainer() throws SDKException;

	public IConfiguredServices getHostedServices() throws SDKException;

	public IServerDestinations getServerDestinations() throws SDKException;

	public IServerMetrics getMetrics() throws SDKException;

	public int getEnterpriseNodeID() throws SDKException;
}
