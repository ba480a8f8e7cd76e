package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * Reads a remote file chunk by chunk.
 */
public interface IStreamingFile
{
    void openFile() throws SDKException;

    boolean hasNextChunk() throws SDKException;

    byte[] nextChunk() throws SDKException;

    void closeFile() throws SDKException;
}
