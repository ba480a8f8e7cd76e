/*
 * Entry points that log users on with a token, a GSS credential or a user name and password, or
 * that look up an existing session by ID or a server session by APS and cluster name. Every logon
 * method takes a SocksURI, and most come in pairs with and without IEnterpriseLogonInformation,
 * which createLogonInfo makes.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Logs users on to a CMS and restores sessions.
 */
public interface ISecurityMgr
{
    ISecuritySession logonWithToken(String token, String SocksURI) throws SDKException;

    /**
     * Same as the two-argument form, with an extra trustedCMS name ahead of the token.
     */
    ISecuritySession logonWithToken(String trustedCMS, String token, String SocksURI) throws SDKException;

    ISecuritySession logonWithToken(String token,String SocksURI,IEnterpriseLogonInformation logoninfo) throws SDKException;

    ISecuritySession logonWithToken(String trustedCMS,String token,String SocksURI,IEnterpriseLogonInformation logoninfo) throws SDKException;

    ISecuritySession userLogon(GSSCredential userCreds, GSSManager GSS_manager, String aps, String SocksURI, String cluster, String authType) throws SDKException;

    ISecuritySession userLogon(GSSCredential userCreds,GSSManager GSS_manager, String aps,String SocksURI,String cluster, String authType,IEnterpriseLogonInformation logoninfo) throws SDKException;

    ISecuritySession userLogon(String username,String password,String aps, String SocksURI,String cluster,String authType) throws SDKException;

    ISecuritySession userLogon(String username, String password, String aps, String SocksURI, String cluster, String authType, IEnterpriseLogonInformation logoninfo) throws SDKException;

    /**
     * Takes the same arguments as the seven-argument userLogon, logon information included.
     */
    ISecuritySession userLogonToSpecificCMS(String username,String password, String aps,String SocksURI,String cluster,String authType, IEnterpriseLogonInformation logoninfo) throws SDKException;

    ISecuritySession trustedLogon(String username, String password, String aps, String SocksURI, String cluster, IEnterpriseLogonInformation LogonInfo) throws SDKException;

    ISecuritySession getSession(String sessionID) throws SDKException;

    /**
     * Takes no user credential, only the APS and cluster names.
     */
    ISecuritySession getServerSession(final String APSName, final String clusterName) throws SDKException;

    IEnterpriseLogonInformation createLogonInfo();
}
