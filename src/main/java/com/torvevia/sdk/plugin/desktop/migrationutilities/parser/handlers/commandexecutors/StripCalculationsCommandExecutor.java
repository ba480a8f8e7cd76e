/*
 * Accepts and discards parameters of both kinds, and its executeCommand leaves the member set
 * unchanged, so running this command has no effect on the result.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;

public class StripCalculationsCommandExecutor implements CommandExecutor {

    private StripCalculationsCommandExecutor() {
    }

    public static StripCalculationsCommandExecutor getInstance() {
        return new StripCalculationsCommandExecutor();
    }

    public void executeCommand(MemberSet result) throws ServerException {
    }

    public void setNextParameter(String p) {
    }

    public void setNextParameter(MemberSet ms) {
    }

}
