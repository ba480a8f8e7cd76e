package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * An upload of a local file; the content may be sent before the commit.
 */
public interface IPutFileTx extends IFileTx
{
    void uploadContent() throws SDKException;
}
