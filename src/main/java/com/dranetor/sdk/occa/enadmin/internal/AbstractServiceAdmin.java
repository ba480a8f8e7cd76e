package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Base of the administrations of one service on a server (such as the audit administrations),
 * made outside a plugin factory; the host initializes it with the server, and commit() sends the
 * changed settings.
 */
public abstract class AbstractServiceAdmin extends Administrator
{
    public void commit() throws SDKException
    {
        getServiceAdmin().commit();
    }
}
