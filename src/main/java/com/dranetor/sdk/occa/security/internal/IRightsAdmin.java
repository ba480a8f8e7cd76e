package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.IntHolder;

/**
 * Reads and writes single rights of a principal on an object (legacy interface); changes are
 * batched until commit.
 */
public interface IRightsAdmin
{
    void batch() throws SDKException;

    void commit() throws SDKException;

    void rollback() throws SDKException;

    int checkLong(int rightID, String principal, String object, String type, int aggrMode, IntHolder min,
            IntHolder max) throws SDKException;

    void setRightLong(int rightID, String principal, String object, String type, int value) throws SDKException;
}
