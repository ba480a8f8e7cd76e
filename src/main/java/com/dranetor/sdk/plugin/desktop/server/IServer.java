/*
 * Exposes a server's identity, process details and run state as getters, a few with setters, while
 * metrics, container, hosted services, destinations and node ID are the members that may throw
 * SDKException.
 */
package com.dranetor.sdk.plugin.desktop.server;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;

/**
 * A server of the cluster (InfoObject kind Server): its container, hosted services, destinations,
 * metrics, node and run state.
 */
public interface IServer extends IInfoObject
{
    String getName();

    String getServerKind();

    void setServerKind(String kind);

    String getServerName();

    String getCurrentCommandLine();

    IServerMetrics getMetrics() throws SDKException;

    IConfiguredContainer getContainer() throws SDKException;

    IConfiguredServices getHostedServices() throws SDKException;

    IServerDestinations getServerDestinations() throws SDKException;

    int getEnterpriseNodeID() throws SDKException;

    /**
     * Node and container are set by integer ID; the node ID can be read back, while getContainer
     * returns a view instead of an ID.
     */
    void setEnterpriseNode(int nodeId);

    void setContainer(int containerId);

    ServerState getState();

    boolean isAlive();

    boolean isDisabled();

    void setDisabled(boolean disabled);

    ExpectedRunState getExpectedRunState();

    /**
     * Sets the run state the server should reach, separate from the current state that getState
     * reports.
     */
    void setExpectedRunState(ExpectedRunState state);

    void setAutoBoot(boolean autoBoot);

    String getFriendlyName();

    void setFriendlyName(String name);

    int getPID();

    String getSIAHostname();

    String getServerIOR();

    int getCommunicationProtocol();

    boolean getRequiresRestart();
}
