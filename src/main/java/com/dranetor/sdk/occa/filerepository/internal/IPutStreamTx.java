package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

import java.io.InputStream;
import java.io.Serializable;

/**
 * An upload from a stream, or from content handed over piece by piece before the commit.
 */
public interface IPutStreamTx extends IFileTx, Serializable
{
    void uploadContent() throws SDKException;

    void putContent(byte[] content, int offset, int length) throws SDKException;

    long putContent(InputStream stream) throws SDKException;
}
