/*
 * Keeps one shared factory that the OCCA manager can use to build an InfoStore for a server and
 * security session.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * Makes the InfoStore of a session (OCCA service "InfoStore").
 */
public class InfoStoreFactory implements IOCCAFactory
{
    /**
     * Created once when the class loads and returned by every getFactory call, so callers share
     * this single stateless factory.
     */
    private static final InfoStoreFactory s_instance = new InfoStoreFactory();

    public static InfoStoreFactory getFactory()
    {
        return s_instance;
    }

    /**
     * Builds a new InfoStore on each call and keeps no reference to it, so two calls for the same
     * server and session give two separate stores.
     */
    public Object makeOCCA(String server, ISecuritySession session) throws SDKException
    {
        return new InfoStore(server, session);
    }
}
