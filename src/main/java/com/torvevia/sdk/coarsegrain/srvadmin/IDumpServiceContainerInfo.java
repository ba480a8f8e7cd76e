package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * A service container with the services it holds.
 */
public interface IDumpServiceContainerInfo
{
    String getName();

    String getServerKind();

    String getDescription();

    IDumpServiceInfo[] dumpServices();
}
