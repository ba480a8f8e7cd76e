package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Loads security into the cache of a session ahead of its reads; loads are batched until commit.
 */
public interface ISecCacheControllerAdmin
{
    void batch(boolean useCache) throws SDKException;

    void cacheSecurityInfo(int objectID, int principalID) throws SDKException;

    void commit() throws SDKException;

    void rollback() throws SDKException;
}
