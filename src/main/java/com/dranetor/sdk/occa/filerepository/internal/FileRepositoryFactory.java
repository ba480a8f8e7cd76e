/*
 * Hands out one shared factory whose makeOCCA builds a new FileRepository client for the given
 * server name and security session on every call.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * Makes the client of a file repository server (OCCA service "FileStoreV2").
 */
public class FileRepositoryFactory implements IOCCAFactory
{
    private static final FileRepositoryFactory s_instance = new FileRepositoryFactory();

    public static FileRepositoryFactory getFactory()
    {
        return s_instance;
    }

    public Object makeOCCA(String server, ISecuritySession session) throws SDKException
    {
        return new FileRepository(server, session);
    }
}
