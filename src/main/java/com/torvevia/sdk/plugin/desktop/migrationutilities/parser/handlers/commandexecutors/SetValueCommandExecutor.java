/*
 * Replaces the contents of a member set with either one member, named by a string parameter, or
 * the members of a member-set parameter. Whichever parameter comes first is kept and the rest are
 * ignored.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

public class SetValueCommandExecutor implements CommandExecutor {
    private MemberSet memberset = null;
    private String memberUniqueName = null;

    private SetValueCommandExecutor() {

    }

    public static SetValueCommandExecutor getInstance() {
        return new SetValueCommandExecutor();
    }

    public void executeCommand(MemberSet result) throws ServerException {
        if (memberUniqueName != null) {
            Member m = null;
            try {
                // A name that the hierarchy rejects with IllegalArgumentException is treated as
                // not found.
                m = result.getHierarchy().getMember(memberUniqueName);
            } catch (IllegalArgumentException e) {
                m = null;
            }
            if (m != null) {
                // Clearing only after the member resolves means an unknown name leaves the
                // existing contents untouched instead of emptying the set.
                result.clear();
                result.addMember(m);
            }
        } else if (memberset != null) {
            result.clear();
            result.addMembers(memberset);
        }
    }

    public void setNextParameter(String p) {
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
