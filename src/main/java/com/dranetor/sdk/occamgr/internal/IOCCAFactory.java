package com.dranetor.sdk.occamgr.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Makes the client object of one service for a session.
 */
public interface IOCCAFactory
{
    Object makeOCCA(String server, ISecuritySession session) throws SDKException;
}
