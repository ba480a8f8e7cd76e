package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Told about an event of an object (commit, copy, schedule, delivery...).
 */
public interface IInfoObjectEventListener
{
    void process(IInfoObjectEvent event) throws SDKException;
}
