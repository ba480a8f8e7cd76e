package com.dranetor.sdk.occa.infostore.internal;

/**
 * An object that can be sent to destinations.
 */
public interface ISendableInfoObject
{
    boolean isUnmanagedDestinationSupported();
}
