/*
 * Removes every member of a supplied member set from the result. Only the first member-set
 * parameter is kept and string parameters are ignored. With no member set, executeCommand leaves
 * the result unchanged.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;

public class RemoveSetCommandExecutor implements CommandExecutor {
    private MemberSet memberset = null;

    private RemoveSetCommandExecutor() {
    }

    public static RemoveSetCommandExecutor getInstance() {
        return new RemoveSetCommandExecutor();
    }

    public void executeCommand(MemberSet result) throws ServerException {
        if (memberset != null)
            result.removeMembers(memberset);
    }

    public void setNextParameter(String p) {
    }

    public void setNextParameter(MemberSet ms) {
        if (memberset == null)
            memberset = ms;
    }

    public MemberSet getMemberset() {
        return memberset;
    }

}
