package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The rights of a session's user, checked by the CMS of the session (through its Session service)
 * and kept for the life of the session when caching is on.
 */
class CacheControllerEx implements ISecCacheController, ISecRights, ISecRightsAdmin, ISecCacheControllerAdmin
{
    private final SessionExOperations m_session;
    private final ISecuritySession m_securitySession;
    private final boolean m_useCache;
    private final Map<String, Boolean> m_rights = new HashMap<String, Boolean>();

    CacheControllerEx(IManagedService handler, ISecuritySession session, boolean useCache)
    {
        m_session = new _SessionExProxy(handler);
        m_securitySession = session;
        m_useCache = useCache;
    }

    public synchronized boolean checkRight(int objectID, int rightID, String kind) throws SDKException
    {
        String key = objectID + ":" + rightID;
        Boolean granted = m_useCache ? m_rights.get(key) : null;
        if (granted == null)
        {
            try
            {
                granted = Boolean.valueOf(m_session.CheckRight(objectID, rightID));
            }
            catch (oca_abuse e)
            {
                throw SDKException.map(e);
            }
            if (m_useCache)
            {
                m_rights.put(key, granted);
            }
        }
        return granted.booleanValue();
    }

    public ISecurityResult getSecurityInfo(int objectID, int principalID) throws SDKException
    {
        throw new SDKException.RightsAdmin();
    }

    public void batch() throws SDKException
    {
    }

    public void batch(boolean useCache) throws SDKException
    {
    }

    public void cacheSecurityInfo(int objectID, int principalID) throws SDKException
    {
    }

    public synchronized void commit() throws SDKException
    {
        m_rights.clear();
    }

    public void rollback() throws SDKException
    {
    }
}
