package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * A node of the cluster with its servers.
 */
public interface IDumpNodeWithServerInfo
{
    IDumpServerInfo getNodeInfo();

    IDumpServerInfo[] getServers();
}
