/*
 * Removes ancestors from a member set, relative either to a member-set parameter or to one member
 * named by a string parameter. Only the first parameter of either kind is kept. executeCommand
 * prefers the member set; otherwise it resolves the name and does nothing when the name does not
 * resolve.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

public class RemoveParentsCommandExecutor implements CommandExecutor {
    private String memberUniqueName = null;
    private MemberSet memberset = null;

    private RemoveParentsCommandExecutor() {
    }

    public static RemoveParentsCommandExecutor getInstance() {
        return new RemoveParentsCommandExecutor();
    }

    public void executeCommand(MemberSet result) throws ServerException {
        if (memberset != null)
            result.removeAncestors(memberset, 1, false);
        else if (memberUniqueName != null) {
            Member m = MemberFetcher.getMember(result.getHierarchy(), memberUniqueName);
            if (m != null)
                result.removeAncestors(m, 1, false);
        }
    }

    public void setNextParameter(String p) {
        // Once either field is set, all later parameters of both kinds are ignored, so at most one
        // of the two fields is ever non-null.
        if (memberUniqueName == null && memberset == null)
            memberUniqueName = p;
    }

    public void setNextParameter(MemberSet ms) {
        if (memberUniqueName == null && memberset == null)
            memberset = ms;
    }

    public String getMemberUniqueName() {
        return memberUniqueName;
    }

    public MemberSet getMemberset() {
        return memberset;
    }

}
