/*
 * One file on a repository server, with its properties and the transfers that act on it. Download,
 * overwrite, append, remove and copy return transactions (IFileTx and its stream subtypes) that
 * complete through commit. getStreamingSupport instead reads the content chunk by chunk. Overloads
 * with a FileCipherKey take the key the content is handled with.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * One file of a file repository server.
 */
public interface IFileRepositoryObject
{
    String getURL();

    boolean isDirectory() throws SDKException;

    boolean isReadable() throws SDKException;

    boolean isWritable() throws SDKException;

    long getSize() throws SDKException;

    String getRootPath() throws SDKException;

    String getRemoteFilePath() throws SDKException;

    String getLocalFilePath() throws SDKException;

    IFileTx download(String filename) throws SDKException;

    IFileTx download(String filename, FileCipherKey key) throws SDKException;

    IFileTx download(byte[] stream) throws SDKException;

    IFileTx download(byte[] stream, FileCipherKey key) throws SDKException;

    /**
     * Downloads into a stream return IGetStreamTx, whose size is known after commit.
     */
    IGetStreamTx download(java.io.OutputStream stream) throws SDKException;

    IGetStreamTx download(java.io.OutputStream stream, FileCipherKey key) throws SDKException;

    IFileTx overwrite(String filename) throws SDKException;

    IFileTx overwrite(String filename, FileCipherKey key) throws SDKException;

    IPutStreamTx overwrite(java.io.InputStream stream, long size) throws SDKException;

    IFileTx overwrite(byte[] stream) throws SDKException;

    IFileTx overwrite(long size) throws SDKException;

    IFileTx remove() throws SDKException;

    IFileTx copy(String destPath) throws SDKException;

    /**
     * chunkSize is passed by the caller for the chunked reader.
     */
    IStreamingSupport getStreamingSupport(int chunkSize) throws SDKException;

    IStreamingSupport getStreamingSupport(int chunkSize, FileCipherKey key) throws SDKException;

    IFileTx append(String filename) throws SDKException;

    IFileTx append(String filename, String newURI) throws SDKException;

    IFileTx append(byte[] stream) throws SDKException;

    IPutStreamTx append(java.io.InputStream stream, long size) throws SDKException;

    IFileTx append(byte[] stream, String newURI) throws SDKException;

    void setFallback(boolean fallback);
}
