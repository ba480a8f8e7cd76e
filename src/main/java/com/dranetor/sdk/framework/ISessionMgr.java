package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

/**
 * Logs users on to a CMS, with a password or a logon token, and restores serialized sessions.
 */
public interface ISessionMgr
{
    IEnterpriseSession logon(String user, String password, String cms, String authentication) throws SDKException;

    IEnterpriseSession logonWithToken(String token) throws SDKException;

    IEnterpriseSession getSession(String serializedSession) throws SDKException;

    String[] getInstalledAuthIDs() throws SDKException;
}
