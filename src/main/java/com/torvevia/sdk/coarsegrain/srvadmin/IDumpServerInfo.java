package com.torvevia.sdk.coarsegrain.srvadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * A server as the server-administration dump shows it.
 */
public interface IDumpServerInfo
{
    int getID();

    String getServerKind();

    String getServerName();

    int getPID();

    boolean getIsAlive();

    boolean getIsDisabled();

    String getCommandLine();

    IDumpServerMetrics getDumpServerMetrics();

    IDumpServiceAndParameter[] getDumpServerService();

    int getNodeID();

    String getDUName();

    String getKeyName();

    String getLoggingDir();

    int getAccessPort();

    String getInstallPath();

    String getVersion();

    String getServerAbbreviation() throws SDKException;

    String getDisplayServerName() throws SDKException;

    /** @return the id of the deployment unit the server belongs to, or null */
    String getSCVID();
}
