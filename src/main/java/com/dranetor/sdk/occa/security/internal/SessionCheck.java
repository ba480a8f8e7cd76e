package com.dranetor.sdk.occa.security.internal;

/**
 * Tells the style of a session from its URI.
 */
public class SessionCheck
{
    public static boolean isNewSessionStyle(String uri)
    {
        return uri != null && (uri.startsWith("http://") || uri.startsWith("https://"));
    }

    public static SessionVersion getSessionVersion(String uri)
    {
        return isNewSessionStyle(uri) ? SessionVersion.NEW : SessionVersion.OLD;
    }
}
