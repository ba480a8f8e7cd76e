package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

/**
 * This class is for handling the AddMember command.
 * 
 * There is only one possible parameter for this command and it is the
 * parameterName, i.e. the unique name entered into the dialog.
 */
public class AddMemberCommandExecutor implements CommandExecutor
{
    // The unique name entered into the dialog
    private String memberUniqueName = null;

    /**
     * Constructor private so that newInstance isn't called. Use getInstance().
     */
    private AddMemberCommandExecutor()
    {
    // Do nothing.
    }

    /**
     * Return an instance of the AddMemberCommandExecutor that can be used to
     * process the methods of the MemberSet class.
     * 
     * @return The desired class instance that will be processing the command.
     */
    public static AddMemberCommandExecutor getInstance()
    {
        // A new instance is needed per command, because the unique name is fixed once the first
        // non-null String arrives.
        return new AddMemberCommandExecutor();
    }

    /**
     * This method is called by the processor of the document after the element
     * that represents the command is fully defined.
     */
    public void executeCommand(MemberSet selectedMemberset)
            throws ServerException
    {
        // declare the member variable outside of the try catch block because we
        // can handle the cases of an unknown member with simply adding nothing
        // and doing nothing else.
        Member member = null;

        // Only IllegalArgumentException counts as "not found" here; any other exception from the
        // lookup leaves this method.
        try
        {
            // The memberName set in the class is the one to be set in the
            // selectedMemberset we're given.
            member = selectedMemberset.getHierarchy().getMember(
                    memberUniqueName);
        }
        // A member wasn't found, so nothing is added.
        catch (IllegalArgumentException e)
        {
            member = null;
        }

        if (member != null)
        {
            selectedMemberset.addMember(member);
        }
    }

    /**
     * This method sets the memberUniqueName instance in this class. This is
     * guaranteed to be a String, which is perfect for function prototypes that
     * accept unique member names.
     * 
     * Memberset setNextParameter is ignored for this method since there is no
     * way that we could expect a MemberSet as a parameter for a command that is
     * adding a member to a memberset.
     */
    public void setNextParameter(String nextParameter)
    {
        // We'll set the memberUniqueName only if it isn't already set. We
        // expect to be given one Member instance and for the rest of the
        // parameters to be ignored.
        if (memberUniqueName == null)
        {
            // Only the first non-null String is kept. A null first value, e.g. from a missing
            // ParameterValue, leaves the slot open, and the next String fills it.
            this.memberUniqueName = nextParameter;
        }
    }

    /**
     * This method is currently empty and isn't handling any cases.
     */
    public void setNextParameter(MemberSet nextParameter)
    {

    }

    /**
     * This method is to be provided for test cases; we can get the local
     * memberUniqueName that we built up for the class instance.
     */
    public String getMemberUniqueName()
    {
        return memberUniqueName;
    }

}
