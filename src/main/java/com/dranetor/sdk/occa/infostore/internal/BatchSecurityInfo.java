package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipal;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * The security of a collection of objects: a right is granted when every object grants it.
 */
class BatchSecurityInfo implements ISecurityInfo2
{
    private final InfoObjects m_objects;
    private final ISecuritySession m_session;

    BatchSecurityInfo(InfoObjects objects, ISecuritySession session)
    {
        m_objects = objects;
        m_session = session;
    }

    public boolean checkRight(int rightID, String kind, boolean useCache) throws SDKException
    {
        for (Object obj : m_objects)
        {
            if (!m_session.getRightsEx().checkRight(((IInfoObject) obj).getID(), rightID, kind))
            {
                return false;
            }
        }
        return true;
    }

    /** A principal's security is that of one object; a collection has none of its own. */
    public IEffectivePrincipal getAnyPrincipal(int principalID) throws SDKException
    {
        throw new SDKException.InvalidOperation();
    }
}
