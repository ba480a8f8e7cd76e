package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

/**
 * An administration service of a server, bound to the server's remote administration and/or its
 * object in the InfoStore.
 */
public interface IInternalAdminService
{
    void initialize(String name, Object admin, String uri, IInfoObject serverObj, IInternalInfoStore infoStore)
            throws SDKException;
}
