package com.dranetor.sdk.plugin.desktop.server;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A server of the cluster: its metrics.
 */
public interface IServer extends IInfoObject
{
	public IServerMetrics getMetrics() throws SDKException;
}
