package com.dranetor.sdk.framework;

/**
 * Entry point of the SDK: the session manager logs users on.
 */
public class CrystalEnterprise
{
    private static ISessionMgr s_sessionMgr;

    public static synchronized ISessionMgr getSessionMgr()
    {
        if (s_sessionMgr == null)
        {
            s_sessionMgr = new SessionMgr();
        }
        return s_sessionMgr;
    }
}
