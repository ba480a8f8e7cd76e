package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * The security of an object for CMS versions before 1200: the session user's rights on it, as the
 * CMS computes them.
 */
class SecurityInfo implements ISecurityInfo, IPersistRights
{
    private final InfoObject m_obj;
    private final ISecuritySession m_session;
    private ObjectPrincipals m_principals;

    SecurityInfo(InfoObject obj, ISecuritySession session)
    {
        m_obj = obj;
        m_session = session;
    }

    public boolean checkRight(int rightID) throws SDKException
    {
        return m_session.getRightsEx().checkRight(m_obj.getID(), rightID, null);
    }

    /**
     * Starts the explicit security of the object afresh (for a new object).
     */
    public IObjectPrincipals newObjectPrincipals()
    {
        return m_principals = new ObjectPrincipals();
    }

    public IObjectPrincipals getObjectPrincipals(int mode)
    {
        return m_principals != null ? m_principals : newObjectPrincipals();
    }

    boolean isDirty()
    {
        return m_principals != null;
    }

    void initFromSerialization(ISecurityInfo delta)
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
        if (m_principals != null)
            m_principals.packSecurity(new SecurityPacker(m_obj.properties(), null));
    }
}
