package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Assertion tickets, SAML messages and signatures from the security token service of a server.
 */
public interface ISecurityTokenService
{
    String getSAPAssertionTicket(String targetSystemId) throws SDKException;

    String getSAPAssertionTicket(int userId, String targetSystemId) throws SDKException;

    String getSAMLSSOResponse(String endpoint) throws SDKException;

    ISecurityTokenService.FrontChannelInfo getSAMLSSOResponseHttpBody(String endpoint, String relaystate) throws SDKException;

    String getSAMLSLORequestHttpBody(String relaystate, String sessionIndex) throws SDKException;

    String getHSA1Signature(String message, int docId) throws SDKException;

    /** The HTTP body of a SAML response and the session index it carries. */
    public static class FrontChannelInfo
    {
        public String httpBody;
        public String sessionIndex;

        public FrontChannelInfo()
        {
        }
    }
}
