/*
 * Narrows the MemberSet given to executeCommand to the range between two members. setNextParameter
 * supplies the range as the unique names of its start member and then its end member. Both names
 * are resolved in the set's own hierarchy, and subset is called only when both resolve.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

public class RangeCommandExecutor implements CommandExecutor
{
    private String m_strStartMemberName = null;
    private String m_strEndMemberName = null;

    private RangeCommandExecutor()
    {
    }

    public static RangeCommandExecutor getInstance()
    {
        return new RangeCommandExecutor();
    }

    public void executeCommand(MemberSet p_memberSet) throws ServerException
    {
        // With fewer than two names supplied, the set is left unchanged.
        if ((m_strStartMemberName != null) && (m_strEndMemberName != null))
        {
            Hierarchy hierarchy = p_memberSet.getHierarchy();

            Member startMember = MemberFetcher.getMember(hierarchy, m_strStartMemberName);
            Member endMember = MemberFetcher.getMember(hierarchy, m_strEndMemberName);

            // If either name is unknown in this hierarchy, MemberFetcher returns null and no
            // subset is taken.
            if ((startMember != null) && (endMember != null))
            {
                p_memberSet.subset(startMember, endMember);
            }
        }
    }

    public void setNextParameter(String p_strNextParameter)
    {
        // The first string becomes the start and the second the end; for "[Jan]", "[Mar]" the
        // range runs from [Jan] to [Mar], and any third string is ignored.
        if (m_strStartMemberName == null)
        {
            m_strStartMemberName = p_strNextParameter;
        }
        else if (m_strEndMemberName == null)
        {
            m_strEndMemberName = p_strNextParameter;
        }
    }

    /**
     * A range is given only by names, so set parameters are discarded.
     */
    public void setNextParameter(MemberSet p_memberSet)
    {
        // do nothing
    }
    
    public String getStartMember()
    {
        return m_strStartMemberName;
    }
    
    public String getEndMember()
    {
        return m_strEndMemberName;
    }
}
