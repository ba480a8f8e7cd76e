package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * The security of an object: the session user's rights on it, as the CMS computes them.
 */
class SecurityInfo2 implements ISecurityInfo2, IPersistRights
{
    private final InfoObject m_obj;
    private final ISecuritySession m_session;

    SecurityInfo2(InfoObject obj, ISecuritySession session)
    {
        m_obj = obj;
        m_session = session;
    }

    public boolean checkRight(int rightID, String kind, boolean useCache) throws SDKException
    {
        return m_session.getRightsEx().checkRight(m_obj.getID(), rightID, kind);
    }

    boolean isDirty()
    {
        return false;
    }

    void initFromSerialization(ISecurityInfo2 delta)
    {
    }

    public void saveRights(IRightsAdmin rightsAdmin)
    {
    }

    public void saveRights2(ISecRightsAdmin rightsAdmin)
    {
    }

    public void packSecurity(boolean dirtyOnly)
    {
    }
}
