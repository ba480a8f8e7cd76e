package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;

/**
 * This class is currently a dummy class, because the SDK doesn't have any
 * support for dealing with calculation members at this point.
 * 
 * All methods of this CommandExecutor intentionally do nothing.
 */
public class AddCalculationCommandExecutor implements CommandExecutor
{
    /**
     * Private constructor so newInstance isn't called. Use getInstance().
     */
    private AddCalculationCommandExecutor()
    {
    // Do nothing.
    }

    /**
     * Returns a new instance of this command executor class. The class this
     * instance is for is the AddCalculationCommandExecutor class.
     * 
     * @return The desired class instance that will be processing the command.
     */
    public static AddCalculationCommandExecutor getInstance()
    {
        // Every command of this kind leaves the selected memberset unchanged and ignores all of
        // its parameters. The parser can still feed and run it like any other executor.
        return new AddCalculationCommandExecutor();
    }

    /**
     * This method is unimplemented because we don't have the ability to do
     * anything with calculated members.
     * 
     * @param selectedMemberset
     *            The memberset that we want to be performing the command on.
     * @throws ServerException
     */
    public void executeCommand(MemberSet selectedMemberset)
            throws ServerException
    {

    }

    /**
     * Since this method isn't using parameters, this method is left blank
     * intentionally.
     */
    public void setNextParameter(String value)
    {

    }

    /**
     * This method won't be needing the memberset parameter because we're not
     * dealing with the membersets that are currently in use, or with membersets
     * at all.
     */
    public void setNextParameter(MemberSet value)
    {

    }
}
