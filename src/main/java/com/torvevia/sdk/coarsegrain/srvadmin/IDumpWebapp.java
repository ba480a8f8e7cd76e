package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * A web application object.
 */
public interface IDumpWebapp
{
    String getName();

    int getID();

    String getCUID();

    String getLogLevel();
}
