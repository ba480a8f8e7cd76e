package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * A service hosted by a server, with its parameters.
 */
public interface IDumpServiceAndParameter
{
    String getServiceName();

    IDumpParamGroup getParameters();

    String getHostedServerName();

    String getArgsForHostedServer();

    String getFilePathForHostedServer();

    String getWorkDirForHostedServer();

    String getSCVID();
}
