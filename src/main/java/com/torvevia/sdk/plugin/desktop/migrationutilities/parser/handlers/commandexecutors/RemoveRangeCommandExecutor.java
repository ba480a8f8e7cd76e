/*
 * Removes a contiguous range of members, bounded by two member names, from a member set. The first
 * two string parameters become the start and end names. executeCommand resolves both names and
 * acts only when both resolve.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

public class RemoveRangeCommandExecutor implements CommandExecutor {
    private String startMemberName = null;
    private String endMemberName = null;

    private RemoveRangeCommandExecutor() {
    }

    public static RemoveRangeCommandExecutor getInstance() {
        return new RemoveRangeCommandExecutor();
    }

    public void executeCommand(MemberSet result) throws ServerException {
        if (startMemberName != null && endMemberName != null) {
            Hierarchy h = result.getHierarchy();
            Member startMember = MemberFetcher.getMember(h, startMemberName);
            Member endMember = MemberFetcher.getMember(h, endMemberName);
            if (startMember != null && endMember != null) {
                // The range is computed on a copy so that the result itself is not narrowed. The
                // copy is cut down to start..end, and those members are then removed from the
                // original.
                MemberSet ms = result.duplicate();
                ms.subset(startMember, endMember);
                result.removeMembers(ms);
            }
        }
    }

    public void setNextParameter(String p) {
        if (startMemberName == null)
            startMemberName = p;
        else if (endMemberName == null)
            endMemberName = p;
    }

    public void setNextParameter(MemberSet ms) {
    }

    public String getStartMember() {
        return startMemberName;
    }

    public String getEndMember() {
        return endMemberName;
    }

}
