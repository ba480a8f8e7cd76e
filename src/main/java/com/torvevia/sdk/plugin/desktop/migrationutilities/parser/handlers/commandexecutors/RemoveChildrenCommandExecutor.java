/*
 * Removes descendants of a target from the MemberSet given to executeCommand, calling
 * removeDescendants with 1 and false. The target is a MemberSet or a member unique name, whichever
 * setNextParameter receives first. All later parameters are ignored.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

public class RemoveChildrenCommandExecutor implements CommandExecutor
{
    private String m_memberUniqueName = null;
    private MemberSet m_memberset = null;

    private RemoveChildrenCommandExecutor()
    {
    }

    public static RemoveChildrenCommandExecutor getInstance()
    {
        return new RemoveChildrenCommandExecutor();
    }

    public void executeCommand(MemberSet p_memberSet) throws ServerException
    {
        // A stored MemberSet takes precedence over a stored name.
        if (m_memberset != null)
        {
            p_memberSet.removeDescendants(m_memberset, 1, false);
        }
        else
        {
            // The name is resolved in the set's own hierarchy, and an unknown name leaves the set
            // unchanged.
            Member member = MemberFetcher.getMember(p_memberSet.getHierarchy(), m_memberUniqueName);
            if (member != null)
            {
                p_memberSet.removeDescendants(member, 1, false);
            }
        }
    }

    public void setNextParameter(String p_strNextParameter)
    {
        // Only the first parameter of either kind is kept.
        if (m_memberset == null && m_memberUniqueName == null)
        {
            m_memberUniqueName = p_strNextParameter;
        }
    }

    public void setNextParameter(MemberSet p_memberSet)
    {
        if (m_memberset == null && m_memberUniqueName == null)
        {
            m_memberset = p_memberSet;
        }
    }

    public MemberSet getMemberset()
    {
        return m_memberset;
    }

    public String getMemberUniqueName()
    {
        return m_memberUniqueName;
    }
}
