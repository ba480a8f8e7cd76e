package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * A parameter of a service, or a group of them.
 */
public interface IDumpParam
{
    String getFriendlyName();

    boolean isGroup();
}
