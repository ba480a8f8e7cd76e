package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;

/**
 * This class is currently a dummy class, because it is functionality that isn't
 * included in our API. At this point in time, we won't do anything in these
 * methods.
 * 
 * We can't do anything for the memberset part of this, since we can't access
 * the expression of a Memberset.
 */
public class ChangeMembersetOrderCommandExecutor implements CommandExecutor
{
    /**
     * Private constructor so that newInstance isn't called. Use getInstance().
     */
    private ChangeMembersetOrderCommandExecutor()
    {
    // Do nothing.
    }

    /**
     * Returns a new instance of this class to the getInstance() requestor.
     */
    public static ChangeMembersetOrderCommandExecutor getInstance()
    {
        // Commands of this kind leave the selected memberset unchanged and ignore every parameter,
        // String or MemberSet, so parsing can go on past them.
        return new ChangeMembersetOrderCommandExecutor();
    }

    /**
     * This method is unimplemented because we don't have the ability to
     * change the order of a memberset.
     */
    public void executeCommand(MemberSet selectedMemberset)
            throws ServerException
    {

    }

    /**
     * This method is left blank intentionally since String parameters are not
     * used by this command.
     */
    public void setNextParameter(String value)
    {

    }

    /**
     * This method is left blank because there is no way at this point in time
     * that we can access the full memberset expression.
     */
    public void setNextParameter(MemberSet value)
    {

    }

}
