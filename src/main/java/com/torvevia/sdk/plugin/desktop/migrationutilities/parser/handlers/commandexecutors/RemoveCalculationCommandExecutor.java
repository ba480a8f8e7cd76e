/*
 * Takes no parameters, and its executeCommand leaves the MemberSet unchanged, so both
 * setNextParameter overloads simply discard what they receive.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;

public class RemoveCalculationCommandExecutor implements CommandExecutor
{
    private RemoveCalculationCommandExecutor()
    {
    }

    public static RemoveCalculationCommandExecutor getInstance()
    {
        return new RemoveCalculationCommandExecutor();
    }

    public void executeCommand(MemberSet p_memberSet) throws ServerException
    {
    }

    public void setNextParameter(String p_strNextParameter)
    {
        // no parameters
    }

    public void setNextParameter(MemberSet p_memberset)
    {
    }
}
