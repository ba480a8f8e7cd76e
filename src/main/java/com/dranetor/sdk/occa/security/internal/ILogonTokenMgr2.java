package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Creates the session tokens of a new-style session.
 */
public interface ILogonTokenMgr2
{
    String createSessionToken(int validMinutesAfterSessionInvalidation) throws SDKException;
}
