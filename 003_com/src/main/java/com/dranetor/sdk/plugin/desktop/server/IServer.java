package com.dranetor.sdk.plugin.desktop.server;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;

/**
 * A server of the cluster (InfoObject kind Server).
 */
public interface IServer extends IInfoObject
{
    String getName();

    String getServerKind();

    void setServerKind(String kind);

    String getServerName();

    String getCurrentCommandLine();

    IServerMetrics getMetrics();

    IConfiguredServices getHostedServices();

    int getEnterpriseNodeID();

    void setEnterpriseNode(int nodeId);

    void setContainer(int containerId);

    ServerState getState();

    boolean isAlive();

    boolean isDisabled();

    void setDisabled(boolean disabled);

    ExpectedRunState getExpectedRunState();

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
