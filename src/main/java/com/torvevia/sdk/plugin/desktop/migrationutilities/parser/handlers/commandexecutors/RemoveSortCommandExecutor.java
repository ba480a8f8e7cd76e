/*
 * Turns off the result's member sort by marking it inactive. Parameters of both kinds are accepted
 * and ignored, so the command needs no arguments.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;

public class RemoveSortCommandExecutor implements CommandExecutor {

    private RemoveSortCommandExecutor() {
    }

    public static RemoveSortCommandExecutor getInstance() {
        return new RemoveSortCommandExecutor();
    }

    public void executeCommand(MemberSet result) throws ServerException {
        result.getMemberSort().setActive(false);
    }

    public void setNextParameter(String p) {
    }

    public void setNextParameter(MemberSet ms) {
    }

}
