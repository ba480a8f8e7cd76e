/*
 * A file of an object kept remotely: it can be downloaded to a path, array or stream, overwritten
 * or appended from local content, and read or written piecewise through streaming views. The
 * transfer methods return a boolean, and commit and abort close the work on the file.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import java.io.OutputStream;

/**
 * IRemoteFile (implemented by RemoteFile).
 */
public interface IRemoteFile extends IFile
{
    boolean download(String localFile) throws SDKException;

    boolean download(byte[] stream) throws SDKException;

    boolean download(OutputStream stream) throws SDKException;

    boolean overwrite(String localFile) throws SDKException;

    boolean overwrite(String localFile, boolean deleteLocalFile) throws SDKException;

    boolean overwrite(String localFile, boolean encryptFile, boolean deleteLocalFile) throws SDKException;

    boolean overwrite(byte[] stream) throws SDKException;

    boolean append(String localFile) throws SDKException;

    boolean append(byte[] stream) throws SDKException;

    String getURL();

    String getFilePath() throws SDKException;

    long getSize() throws SDKException;

    void commit() throws SDKException;

    void abort();

    IStreamingFile getStreamingFile() throws SDKException;

    /**
     * chunkSize sets the size of the pieces that nextChunk hands back.
     */
    IStreamingDownloadFile getStreamingDownloadFile(int chunkSize) throws SDKException;

    IStreamingUploadFile getStreamingUploadFile() throws SDKException;

    IStreamingUploadFile getStreamingUploadFile(long size) throws SDKException;
}
