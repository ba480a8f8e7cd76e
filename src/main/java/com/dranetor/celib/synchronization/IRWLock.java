package com.dranetor.celib.synchronization;

/**
 * A lock that many readers or one writer hold; release() gives back the one the thread took
 * last.
 */
public interface IRWLock
{
    void forReading() throws SynchronizationException;

    void forWriting() throws SynchronizationException;

    void release() throws SynchronizationException;
}
