/*
 * Exposes the name of a service, the only value this type declares.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * A service.
 */
public interface IDumpServiceInfo
{
    String getName();
}
