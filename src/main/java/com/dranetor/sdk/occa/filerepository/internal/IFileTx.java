package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * A transfer with a file repository server, done by commit and dropped by destroy.
 */
public interface IFileTx
{
    Object getSource();

    Object getDestination();

    Object commit() throws SDKException;

    void destroy() throws SDKException;
}
