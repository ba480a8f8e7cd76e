package com.dranetor.sdk.plugin.desktop.server;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;

/**
 * A server of the cluster (InfoObject kind Server).
 */
public interface IServer extends IInfoObject
{
    String getName() throws SDKException;

    String getServerKind() throws SDKException;

    void setServerKind(String kind) throws SDKException;

    String getServerName() throws SDKException;

    String getCurrentCommandLine() throws SDKException;

    IServerMetrics getMetrics() throws SDKException;

    IConfiguredServices getHostedServices() throws SDKException;

    int getEnterpriseNodeID() throws SDKException;

    void setEnterpriseNode(int nodeId) throws SDKException;

    void setContainer(int containerId) throws SDKException;

    ServerState getState() throws SDKException;

    boolean isAlive() throws SDKException;

    boolean isDisabled() throws SDKException;

    void setDisabled(boolean disabled) throws SDKException;

    ExpectedRunState getExpectedRunState() throws SDKException;

    void setExpectedRunState(ExpectedRunState state) throws SDKException;

    void setAutoBoot(boolean autoBoot) throws SDKException;

    String getFriendlyName() throws SDKException;

    void setFriendlyName(String name) throws SDKException;

    int getPID() throws SDKException;

    String getSIAHostname() throws SDKException;

    String getServerIOR() throws SDKException;

    int getCommunicationProtocol() throws SDKException;

    boolean getRequiresRestart() throws SDKException;
}
