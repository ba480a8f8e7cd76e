/*
 * Logs a user on to the CMS behind the service by password, GSS credential, trusted logon or
 * token, each call returning a new ISecuritySession. acquireSecurityContext instead trades a
 * packed request for a credential or for properties.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.ByteArrayOutputStream;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Logs a user on to one CMS and returns the session.
 */
public interface ILogonService
{
    ISecuritySession userLogon(String user, String password, String authType) throws SDKException;

    /**
     * The shorter overloads make the same request with no logon information; LogonService passes
     * null for it.
     */
    ISecuritySession userLogon(String user, String password, String authType, IEnterpriseLogonInformation logonInfo)
            throws SDKException;

    ISecuritySession userLogon(GSSCredential credential, GSSManager manager, String authType) throws SDKException;

    ISecuritySession userLogon(GSSCredential credential, GSSManager manager, String authType,
            IEnterpriseLogonInformation logonInfo) throws SDKException;

    ISecuritySession userLogonToSpecificCMS(String user, String password, String authType,
            IEnterpriseLogonInformation logonInfo) throws SDKException;

    ISecuritySession trustedLogon(String user, String password, IEnterpriseLogonInformation logonInfo)
            throws SDKException;

    ISecuritySession logonWithToken(String token) throws SDKException;

    ISecuritySession logonWithToken(String token, IEnterpriseLogonInformation logonInfo) throws SDKException;

    /**
     * In LogonService, a non-null bag receives the CMS reply and the method returns null; with a
     * null bag the credential is returned.
     */
    GSSCredential acquireSecurityContext(ByteArrayOutputStream buffer, String authMethod, SDKPropertyBag out)
            throws SDKException;
}
