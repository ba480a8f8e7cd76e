package com.torvevia.sdk.biar.om.internal.concurrent;

/**
 * Receives the failures of worker threads.
 */
public interface IThrowableSink
{
    public void postThrowable(Throwable t);
}
