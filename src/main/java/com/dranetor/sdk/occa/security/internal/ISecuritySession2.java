package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * The new-style side of a session: typed logoff, session tokens and the session key.
 */
public interface ISecuritySession2
{
    String getAPSName();

    boolean isNewSession();

    ILogonTokenMgr2 getLogonTokenMgr2() throws SDKException;

    void setLogonToken(String fToken);

    void logoff(ISecuritySession2.LogoffType type);

    void setSessionKey(byte[] key);

    /** What a typed logoff ends. */
    enum LogoffType
    {
        COMPONENT, SESSION
    }
}
