/*
 * Removes one member, named by its unique name, from the MemberSet given to executeCommand. The
 * name comes from the first string passed to setNextParameter, and set parameters are ignored.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

public class RemoveMemberCommandExecutor implements CommandExecutor
{
    private String m_memberUniqueName = null;

    private RemoveMemberCommandExecutor()
    {
    }

    public static RemoveMemberCommandExecutor getInstance()
    {
        return new RemoveMemberCommandExecutor();
    }

    public void executeCommand(MemberSet p_memberSet) throws ServerException
    {

        Member member = null;

        // Repeats MemberFetcher's lookup inline, treating IllegalArgumentException as "not found"
        // so that an unknown name removes nothing.
        try
        {
            member = p_memberSet.getHierarchy().
                    getMember(m_memberUniqueName);
        }
        catch (IllegalArgumentException e)
        {
            member = null;
        }

        if (member != null)
        {
            p_memberSet.removeMember(member);
        }
    }

    public void setNextParameter(String p_strNextParameter)
    {
        // A second or later string is ignored, so the first name given is the one removed.
        if (m_memberUniqueName == null)
        {
            m_memberUniqueName = p_strNextParameter;
        }
    }

    /**
     * This command is driven only by a name, so MemberSet parameters are discarded.
     */
    public void setNextParameter(MemberSet p_memberset)
    {
    }

    public String getMemberUniqueName()
    {
        return m_memberUniqueName;
    }
}
