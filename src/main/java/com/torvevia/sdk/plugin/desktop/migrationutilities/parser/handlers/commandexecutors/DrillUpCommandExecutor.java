/*
 * Removes descendants of a target from the MemberSet passed to executeCommand, calling
 * removeDescendants with -1 and true. The target is either a MemberSet or a member unique name,
 * whichever setNextParameter receives first. All later parameters of either kind are ignored.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

public class DrillUpCommandExecutor implements CommandExecutor
{
    private String m_memberUniqueName = null;
    private MemberSet m_memberSet = null;

    private DrillUpCommandExecutor()
    {
    }

    public static DrillUpCommandExecutor getInstance()
    {
        return new DrillUpCommandExecutor();   
    }

    public void executeCommand(MemberSet p_memberSet) throws ServerException
    {
        if (m_memberSet != null)
        {
            // A stored MemberSet takes precedence over a stored name.
            p_memberSet.removeDescendants(m_memberSet, -1, true);
        }
        else
        {
            if (m_memberUniqueName != null)
            {
                // An unknown name resolves to null, and the set is then left unchanged.
                Member member = MemberFetcher.getMember(p_memberSet.getHierarchy(), m_memberUniqueName);

                if (member != null)
                {
                    p_memberSet.removeDescendants(member, -1, true);
                }
            }
        }
    }

    public void setNextParameter(String p_strNextParameter)
    {
        // Only the first parameter is kept; a string arriving after a set, or a second string, is
        // dropped.
        if (m_memberSet == null && m_memberUniqueName == null)
        {
            m_memberUniqueName = p_strNextParameter;
        }
    }

    public void setNextParameter(MemberSet p_memberSet)
    {
        if (m_memberSet == null && m_memberUniqueName == null)
        {
            m_memberSet = p_memberSet;
        }
    }

    public MemberSet getMemberset()
    {
        return m_memberSet;
    }

    public String getMemberUniqueName()
    {
        return m_memberUniqueName;
    }
}
