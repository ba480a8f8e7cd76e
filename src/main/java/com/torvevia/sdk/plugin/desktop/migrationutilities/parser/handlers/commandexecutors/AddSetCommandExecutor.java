package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;

/**
 * This class is for handling the AddSet command.
 * 
 * There is only one possible parameter for this command and it is a MemberSet
 * whose members are added to the selected memberset.
 * 
 * An accessor method is available for the MemberSet parameter, but it is used
 * only for testing purposes.
 */
public class AddSetCommandExecutor implements CommandExecutor
{
    // The MemberSet whose members are to be added.
    private MemberSet memberset = null;

    /**
     * Constructor private so that newInstance isn't called. Use getInstance().
     */
    private AddSetCommandExecutor()
    {
    // Do nothing.
    }

    /**
     * Return an instance of the AddSetCommandExecutor that can be used to
     * process the methods of the MemberSet class.
     * 
     * @return The desired class instance that will be processing the command.
     */
    public static AddSetCommandExecutor getInstance()
    {
        // Use one instance per command, since the memberset is fixed once set.
        return new AddSetCommandExecutor();
    }

    /**
     * This method calls the addMembers method to add the members of the
     * parameter memberset to the given memberset.
     */
    public void executeCommand(MemberSet selectedMemberset)
            throws ServerException
    {
        // If no MemberSet parameter arrived, addMembers is called with null.
        selectedMemberset.addMembers(memberset);
    }

    /**
     * This command takes no String parameters, so this method does nothing.
     */
    public void setNextParameter(String nextParameter)
    {
    // Never remove this available method.
    }

    /**
     * This method assigns the parameter as the Memberset for this 
     * command. This is the only way to set the value of 
     * this command executor.
     */
    public void setNextParameter(MemberSet nextParameter)
    {
        // We'll set the memberset only if it isn't already set. This is the 
        // only parameter for this command, but it is still being protected. 
        if (memberset == null)
        {
            // The first non-null MemberSet is kept. A null one leaves the slot open for the next,
            // and later ones are ignored. String parameters never affect it.
            this.memberset = nextParameter;
        }
    }

    /**
     * This method is to be provided for test cases; we can get the local
     * memberset that we built up for the class instance.
     */
    public MemberSet getMemberset()
    {
        return memberset;
    }
}
