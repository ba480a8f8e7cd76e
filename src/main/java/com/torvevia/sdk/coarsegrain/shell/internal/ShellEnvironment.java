package com.torvevia.sdk.coarsegrain.shell.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;

/**
 * The state the shell commands share: the session of the logged-on user.
 */
class ShellEnvironment
{
    private static final ShellEnvironment s_instance = new ShellEnvironment();

    private IEnterpriseSession m_session;

    static ShellEnvironment getInstance()
    {
        return s_instance;
    }

    IEnterpriseSession getEnterpriseSession()
    {
        return m_session;
    }

    void setEnterpriseSession(IEnterpriseSession session)
    {
        m_session = session;
    }

    /** @return the name of the logged-on user, or null when nobody is logged on */
    String getUserName()
    {
        try
        {
            return m_session == null ? null : m_session.getUserInfo().getUserName();
        }
        catch (SDKException e)
        {
            return null;
        }
    }
}
