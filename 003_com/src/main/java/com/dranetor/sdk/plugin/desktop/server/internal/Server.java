package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.server.IServerMetrics;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * A server of the cluster, as the InfoStore holds it.
 */
class Server extends AbstractInfoObject implements IServer
{
	public IServerMetrics getMetrics()
	{
		return new ServerMetrics(properties().getPropertyBag(PropertyIDs.SI_METRICS));
	}
}
