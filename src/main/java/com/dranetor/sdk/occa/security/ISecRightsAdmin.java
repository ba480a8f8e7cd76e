package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Reads the security of a principal on an object; changes are batched until commit.
 */
public interface ISecRightsAdmin
{
    ISecurityResult getSecurityInfo(int objectID, int principalID) throws SDKException;

    void batch() throws SDKException;

    void commit() throws SDKException;

    void rollback() throws SDKException;
}
