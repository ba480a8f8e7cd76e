package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.IntHolder;

/**
 * The rights interface of CMS versions up to 1200 (rights read and written one by one). A 1400
 * CMS takes rights with the commit of the objects, so every call here reports that the interface
 * is not offered.
 */
class CacheController implements IRights, IRightsAdmin, ICacheController, ICacheControllerAdmin
{
    private final IManagedService m_handler;

    CacheController(IManagedService handler)
    {
        m_handler = handler;
    }

    public void batch() throws SDKException
    {
        throw new SDKException.RightsAdmin();
    }

    public void commit() throws SDKException
    {
        throw new SDKException.RightsAdmin();
    }

    public void rollback() throws SDKException
    {
    }

    public int checkLong(int rightID, String principal, String object, String type, int aggrMode, IntHolder min,
            IntHolder max) throws SDKException
    {
        throw new SDKException.RightsAdmin();
    }

    public void setRightLong(int rightID, String principal, String object, String type, int value)
            throws SDKException
    {
        throw new SDKException.RightsAdmin();
    }

    public void cacheLong(int rightID, String principal, String object, String type) throws SDKException
    {
        throw new SDKException.RightsAdmin();
    }
}
