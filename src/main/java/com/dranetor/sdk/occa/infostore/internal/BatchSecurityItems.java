/*
 * Wraps a security session for the batch security interface; the session is fixed once, at
 * construction.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IBatchSecurityItems;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * The security of a batch of objects.
 */
class BatchSecurityItems implements IBatchSecurityItems
{
    private final ISecuritySession m_session;

    BatchSecurityItems(ISecuritySession session)
    {
        m_session = session;
    }
}
