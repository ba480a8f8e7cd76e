/*
 * Writes an object's rights edits; InfoObject passes each call to those of its security holders
 * that are not null.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

/**
 * Saves the rights changes of objects.
 */
public interface IPersistRights
{
    void saveRights(IRightsAdmin rightsAdmin) throws SDKException;

    /**
     * Reaches both holders in InfoObject, while saveRights reaches only the first.
     */
    void saveRights2(ISecRightsAdmin rightsAdmin) throws SDKException;

    void packSecurity(boolean dirtyOnly) throws SDKException;
}
