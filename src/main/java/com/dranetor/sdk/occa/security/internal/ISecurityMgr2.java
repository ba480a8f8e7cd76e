/*
 * Logon entry points for new-style sessions: token and user-name logons, each with and without
 * IEnterpriseLogonInformation, plus lookup of an existing session by ID. Unlike ISecurityMgr,
 * these take no SocksURI argument.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

/**
 * Logs users on to a CMS with new-style sessions.
 */
public interface ISecurityMgr2
{
    ISecuritySession logonWithToken2(String token) throws SDKException;

    ISecuritySession logonWithToken2(String token,IEnterpriseLogonInformation logoninfo) throws SDKException;

    ISecuritySession userLogon2(String username, String password, String cms, String cluster, String authType) throws SDKException;

    ISecuritySession userLogon2(String username, String password, String cms, String cluster, String authType,IEnterpriseLogonInformation logoninfo) throws SDKException;

    ISecuritySession getSession2(String sessionID) throws SDKException;
}
