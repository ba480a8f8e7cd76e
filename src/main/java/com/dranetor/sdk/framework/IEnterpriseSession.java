/*
 * Declares what a logged-on session offers: named services, optionally on a given server, a
 * serialized form for restoring it later, token management, user info, the CMS and cluster names,
 * and logoff.
 */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;

import java.io.Serializable;

/**
 * A user's session with a CMS and the services it reaches.
 */
public interface IEnterpriseSession extends Serializable
{
    Object getService(String name) throws SDKException;

    Object getService(String serverKind, String name) throws SDKException;

    /**
     * The returned text is what ISessionMgr.getSession takes to restore a session.
     */
    String getSerializedSession() throws SDKException;

    ILogonTokenMgr getLogonTokenMgr() throws SDKException;

    void logoff();

    IPluginMgr getPluginManager() throws SDKException;

    IUserInfo getUserInfo() throws SDKException;

    String getCMSName();

    String getClusterName();
}
