package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * The user a session is logged on as.
 */
public interface IUserInfo
{
    int getUserID();

    String getUserName();

    Locale getLocale() throws SDKException;

    Locale getPreferredViewingLocale() throws SDKException;
}
