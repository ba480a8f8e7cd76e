/*
 * Replaces the MemberSet given to executeCommand with its inversion through invert. The executor
 * takes no parameters, so both setNextParameter overloads discard their argument.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;

public class InvertTypeCommandExecutor implements CommandExecutor
{
    private InvertTypeCommandExecutor()
    {
    }

    public static InvertTypeCommandExecutor getInstance()
    {
        return new InvertTypeCommandExecutor();
    }

    public void executeCommand(MemberSet p_memberSet) throws ServerException
    {
        p_memberSet.invert();
    }

    public void setNextParameter(String p_strNextParameter)
    {
    }

    public void setNextParameter(MemberSet p_memberSet)
    {
    }
}
