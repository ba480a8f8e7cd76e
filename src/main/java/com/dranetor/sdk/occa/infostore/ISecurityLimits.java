package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * The limits set explicitly for a principal on an object (implemented by SecurityLimits).
 */
public interface ISecurityLimits
{
    /** The limit with that ID, added if it is not set yet. */
    ISecurityLimit add(int id) throws SDKException;
}
