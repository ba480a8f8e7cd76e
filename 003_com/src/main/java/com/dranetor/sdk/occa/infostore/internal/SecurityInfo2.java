package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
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
    private ObjectPrincipals m_principals;

    SecurityInfo2(InfoObject obj, ISecuritySession session)
    {
        m_obj = obj;
        m_session = session;
    }

    public boolean checkRight(int rightID, String kind, boolean useCache) throws SDKException
    {
        return m_session.getRightsEx().checkRight(m_obj.getID(), rightID, kind);
    }

    /** The rights and limits of a principal on the object, as the CMS computes them. */
    public IEffectivePrincipal getAnyPrincipal(int principalID) throws SDKException
    {
        EffectivePrincipal principal = new EffectivePrincipal(principalID, null, null, null, null, m_session, m_obj.getID(), null);
        principal.loadSecurityInfo(m_session.getSecCacheAdminEx(), m_session.getRightsAdminEx(), m_obj.getID(), true);
        return principal;
    }

    public IExplicitPrincipals getExplicitPrincipals()
    {
        if (m_principals == null)
            m_principals = new ObjectPrincipals();
        return m_principals;
    }

    boolean isDirty()
    {
        return m_principals != null;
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
        if (m_principals != null)
            m_principals.packSecurity(new SecurityPacker(m_obj.properties(), null));
    }
}
