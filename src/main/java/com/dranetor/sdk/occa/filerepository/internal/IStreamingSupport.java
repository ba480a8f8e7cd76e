/*
 * Chunk reader: hasNext tells whether next has a chunk to give, skip drops bytes, and close
 * releases the reader.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Reads a remote file chunk by chunk.
 */
public interface IStreamingSupport
{
    boolean hasNext() throws SDKException;

    byte[] next() throws SDKException;

    long skip(long count) throws SDKException;

    long getSize() throws SDKException;

    void close() throws SDKException;
}
