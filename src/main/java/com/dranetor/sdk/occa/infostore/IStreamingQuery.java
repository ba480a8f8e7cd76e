package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * A query whose result arrives one network batch at a time.
 */
public interface IStreamingQuery
{
    boolean hasNext() throws SDKException;

    IInfoObjects next() throws SDKException;

    void close() throws SDKException;
}
