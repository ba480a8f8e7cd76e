package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * A remote file whose content is encrypted with a key.
 */
public interface IRemoteEncryptedFile
{
    void setKey(String key) throws SDKException;
}
