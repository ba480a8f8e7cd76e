/*
 * Keeps the session passed at construction in a final field for the object's whole life.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.security.ISecurityInfoMgr;

/**
 * Security information of a session.
 */
class SecurityInfoMgr implements ISecurityInfoMgr
{
    private final ISecuritySession m_session;

    SecurityInfoMgr(ISecuritySession session)
    {
        m_session = session;
    }
}
