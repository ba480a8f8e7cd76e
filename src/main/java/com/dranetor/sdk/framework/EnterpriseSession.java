/*
 * Wraps one security session as the user's session. The session ID, logon tokens, user info and
 * CMS and cluster names are delegated straight to that security session. Services are built by
 * fetching the OCCA factory registered under a service name and asking it for an object bound to a
 * server name and this security session.
 */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;

/**
 * A user's session: wraps the security session and makes its services through the OCCA manager.
 */
class EnterpriseSession implements IEnterpriseSession, IEnterpriseSessionSecurity
{
    private static final long serialVersionUID = 1L;

    private final ISecuritySession m_session;

    EnterpriseSession(ISecuritySession session)
    {
        m_session = session;
    }

    public ISecuritySession getSecuritySession()
    {
        return m_session;
    }

    public Object getService(String name) throws SDKException
    {
        // Defaults the server to the session's APS name, which is the same value getCMSName
        // returns.
        return getService(m_session.getAPSName(), name);
    }

    public Object getService(String server, String name) throws SDKException
    {
        // This class caches nothing, so each call asks the factory again.
        return OCCAMgrFactory.getOCCAMgr().getOCCAFactory(name).makeOCCA(server, m_session);
    }

    public String getSerializedSession() throws SDKException
    {
        // The session ID serves as the serialized form; SessionMgr.getSession turns it back into a
        // session.
        return m_session.getSessionID();
    }

    public ILogonTokenMgr getLogonTokenMgr() throws SDKException
    {
        return m_session.getLogonTokenMgr();
    }

    public void logoff()
    {
        m_session.logoff();
    }

    public IPluginMgr getPluginManager() throws SDKException
    {
        // The cast fails with ClassCastException if the factory registered under that name makes
        // something other than an IPluginMgr.
        return (IPluginMgr) getService("PluginDistribution");
    }

    public IUserInfo getUserInfo() throws SDKException
    {
        return m_session.getUserInfo();
    }

    public String getCMSName()
    {
        return m_session.getAPSName();
    }

    public String getClusterName()
    {
        return m_session.getClusterName();
    }
}
