/*
 * Accepts and discards every parameter and leaves the MemberSet unchanged; the factory returns it
 * for the NONE command type.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;

public class NoneCommandExecutor implements CommandExecutor
{
    private NoneCommandExecutor()
    {
    }

    public static NoneCommandExecutor getInstance()
    {
        return new NoneCommandExecutor();
    }

    public void executeCommand(MemberSet p_memberSet) throws ServerException
    {
    }

    public void setNextParameter(String p_strNextParameter)
    {
    }

    public void setNextParameter(MemberSet p_memberSet)
    {
    }
}
