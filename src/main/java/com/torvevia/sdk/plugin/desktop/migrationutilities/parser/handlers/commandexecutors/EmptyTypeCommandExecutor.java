/*
 * Empties the MemberSet given to executeCommand by clearing it. The executor takes no parameters,
 * so both setNextParameter overloads discard what they receive.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;

public class EmptyTypeCommandExecutor implements CommandExecutor
{
    private EmptyTypeCommandExecutor()
    {
    }

    public static EmptyTypeCommandExecutor getInstance()
    {
        return new EmptyTypeCommandExecutor();
    }

    public void executeCommand(MemberSet p_memberSet) throws ServerException
    {
        p_memberSet.clear();
    }

    public void setNextParameter(String p_strNextParameter)
    {
    }

    public void setNextParameter(MemberSet p_memberSet)
    {
    }
}
