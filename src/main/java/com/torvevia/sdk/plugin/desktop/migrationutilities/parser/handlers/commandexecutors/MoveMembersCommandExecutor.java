/*
 * Collects the parameters of a move command and exposes them through getters. The parameters are a
 * source (a MemberSet or a member unique name), the name of a relative member, and a before flag.
 * executeCommand leaves the given set as it is.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;

public class MoveMembersCommandExecutor implements CommandExecutor
{
    private MemberSet m_memberset = null;
    private String m_strMemberUniqueName = null;
    private String m_strRelativeMemberName = null;
    private boolean m_bBefore = false;

    private MoveMembersCommandExecutor()
    {
    }

    public static MoveMembersCommandExecutor getInstance()
    {
        return new MoveMembersCommandExecutor();
    }

    public void executeCommand(MemberSet pMemberSet) throws ServerException
    {
    }

    public void setNextParameter(String p_strNextParameter)
    {
        // Strings fill slots in order: for "A", "B", "true" the source name becomes A, the
        // relative name B, and m_bBefore true. If a MemberSet arrived first, the first string
        // fills the relative name instead.
        if (m_memberset == null && m_strMemberUniqueName == null)
        {
            m_strMemberUniqueName = p_strNextParameter;
        }
        else if (m_strRelativeMemberName == null)
        {
            m_strRelativeMemberName = p_strNextParameter;
        }
        else
        {
            // Every string after the relative name goes through BooleanConverter, so the last one
            // given decides m_bBefore.
            m_bBefore = BooleanConverter.convert(p_strNextParameter);
        }
    }

    public void setNextParameter(MemberSet p_memberset)
    {
        // A set is stored only while no source exists yet.
        if (m_memberset == null && m_strMemberUniqueName == null)
        {
            m_memberset = p_memberset;
        }
    }

    public String getMemberUniqueName()
    {
        return m_strMemberUniqueName;
    }

    public String getRelativeMemberName()
    {
        return m_strRelativeMemberName;
    }

    public boolean isBefore()
    {
        return m_bBefore;
    }

    public MemberSet getMemberset()
    {
        return m_memberset;
    }
}
