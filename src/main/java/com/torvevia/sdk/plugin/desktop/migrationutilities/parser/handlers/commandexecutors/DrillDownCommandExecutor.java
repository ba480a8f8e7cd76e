/*
 * Adds descendants of a target to the MemberSet passed to executeCommand. The target is a
 * MemberSet or a member unique name, whichever setNextParameter receives first. Any later string
 * goes through BooleanConverter into the recursive flag, which the getters expose.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

public class DrillDownCommandExecutor implements CommandExecutor
{
    private MemberSet m_memberSet = null;
    private String m_memberUniqueName = null;
    private boolean m_recursive = false;

    private DrillDownCommandExecutor()
    {
    }

    public static DrillDownCommandExecutor getInstance()
    {
        return new DrillDownCommandExecutor();
    }
    
    public void executeCommand(MemberSet p_memberSet) throws ServerException
    {
        // A stored MemberSet takes precedence, and the name branch runs only when no set was
        // given.
        if (m_memberSet != null)
        {
            p_memberSet.addDescendants(m_memberSet, 1, false);
        }
        else
        {
            if (m_memberUniqueName != null)
            {
                // The name is resolved in the hierarchy of the set being changed, and an unknown
                // name yields null, so the command then does nothing.
                Member member = MemberFetcher.getMember(p_memberSet.getHierarchy(), m_memberUniqueName);

                if (member != null)
                {
                    p_memberSet.addDescendants(member, 1, false);
                }
            }
        }
    }

    public void setNextParameter(String p_strNextParameter)
    {
        // Parameter order decides meaning: for "[Geo].[Europe]" followed by "true", the first call
        // stores the name and the second sets m_recursive to the converted value.
        if (m_memberSet == null && m_memberUniqueName == null)
        {
            m_memberUniqueName = p_strNextParameter;
        }
        else
        {
            m_recursive = BooleanConverter.convert(p_strNextParameter);
        }
    }

    public void setNextParameter(MemberSet p_memberSet)
    {
        // Once either kind of target is stored, further sets are ignored.
        if (m_memberSet == null && m_memberUniqueName == null)
            m_memberSet = p_memberSet;
    }


    public String getMemberUniqueName()
    {
        return m_memberUniqueName;
    }

    public boolean isRecursive()
    {
        return m_recursive;
    }

    public MemberSet getMemberset()
    {
        return m_memberSet;
    }
}
