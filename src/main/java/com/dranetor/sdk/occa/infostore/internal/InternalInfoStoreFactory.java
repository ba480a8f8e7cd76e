/*
 * Keeps one shared factory that builds the internal InfoStore for a given server and security
 * session.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * Makes the internal InfoStore of a session (OCCA service "InternalInfoStore").
 */
public class InternalInfoStoreFactory implements IOCCAFactory
{
    /**
     * Created once when the class loads; the factory holds no state, so one instance serves every
     * caller.
     */
    private static final InternalInfoStoreFactory s_instance = new InternalInfoStoreFactory();

    public static InternalInfoStoreFactory getFactory()
    {
        return s_instance;
    }

    /**
     * Returns a new InternalInfoStore on each call and caches nothing, so the caller owns the
     * store and its lifetime.
     */
    public Object makeOCCA(String server, ISecuritySession session) throws SDKException
    {
        return new InternalInfoStore(server, session);
    }
}
