/*
 * Reads a remote file in chunks: openFile, then nextChunk while hasNextChunk is true, then
 * closeFile.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * IStreamingDownloadFile (implemented by StreamingDownloadFile).
 */
public interface IStreamingDownloadFile
{
    void openFile() throws SDKException;

    boolean hasNextChunk() throws SDKException;

    byte[] nextChunk() throws SDKException;

    void closeFile() throws SDKException;
}
