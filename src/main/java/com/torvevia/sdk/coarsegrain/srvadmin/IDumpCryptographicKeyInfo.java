package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * A cryptographic key of the cluster.
 */
public interface IDumpCryptographicKeyInfo
{
    String getName();

    String getCUID();

    int getKeyState();
}
