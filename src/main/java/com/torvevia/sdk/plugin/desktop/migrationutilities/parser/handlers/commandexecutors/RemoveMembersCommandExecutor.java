/*
 * Removes named members from a member set. The first string parameter is split into member names
 * at top-level commas. executeCommand then resolves each name against the result's hierarchy and
 * removes the members that resolve. Member-set parameters and any later strings are ignored.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

import java.util.ArrayList;
import java.util.List;

public class RemoveMembersCommandExecutor implements CommandExecutor {
    /**
     * Null until the first string parameter arrives, and while it is null executeCommand does
     * nothing.
     */
    private List<String> members = null;

    private RemoveMembersCommandExecutor() {
    }

    public static RemoveMembersCommandExecutor getInstance() {
        return new RemoveMembersCommandExecutor();
    }

    public void executeCommand(MemberSet result) throws ServerException {
        if (members != null) {
            Hierarchy h = result.getHierarchy();
            for (String mname : members) {
                Member m = MemberFetcher.getMember(h, mname);
                // Names that resolve to null are skipped, so one unknown name does not stop the
                // rest from being removed.
                if (m != null)
                    result.removeMember(m);
            }
        }
    }

    public void setNextParameter(String p) {
        if (members == null)
            members = parseMembers(p);
    }

    public void setNextParameter(MemberSet ms) {
    }

    /**
     * Always null, because this executor never stores a member-set parameter.
     */
    public MemberSet getMemberset() {
        return null;
    }

    public List<String> getMembers() {
        return members;
    }

    // Splits on commas that are not enclosed in square brackets.
    private List<String> parseMembers(String members) {
        List<String> result = new ArrayList<String>();
        int stringIndex = 0;
        // Tracks bracket depth so that commas inside brackets stay part of a name: "[A],[B,C]"
        // splits only at index 3, giving "[A]" and "[B,C]".
        int bcount = 0;
        for (int i= 0; i < members.length(); i++) {
            if (members.charAt(i) == '[')
                bcount++;
            else if (members.charAt(i) == ']')
                bcount--;
            else if (members.charAt(i) == ',' && bcount == 0) {
                result.add(members.substring(stringIndex, i));
                stringIndex = i+1;
            }
        }
        // Adds the tail after the last split, so an empty input gives one empty name and a
        // trailing comma gives a trailing empty name.
        result.add(members.substring(stringIndex));
        return result;
    }

}
