package com.torvevia.sdk.plugin.desktop.cryptographickey.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * A key from which a derived key is read.
 */
public interface IDerivedKey
{
    public byte[] getDerivedKey() throws SDKException;
}
