package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * Objects handed to a stream commit one by one, committed in batches of the buffer size.
 */
public interface ICommitStream
{
    int getBufferSize();

    int getSize();

    boolean hasNext() throws SDKException;

    IInfoObject next() throws SDKException;

    void onUpdate(IInfoObject obj) throws SDKException;

    void reset() throws SDKException;
}
