package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * One file of an object, kept on the file repository server.
 */
public interface IFile
{
    String getName();

    boolean isEncrypted();

    void commit() throws SDKException;

    void abort();
}
