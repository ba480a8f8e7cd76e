package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

/**
 * This class is for handling the ChildrenOnly command.
 * 
 * The possible parameters for this command are: Memberset,
 * MemberUniqueName, KeepIntermediates, and Generations.
 */
public class ChildrenOnlyCommandExecutor implements CommandExecutor
{
    // If the Memberset is provided, this will not be available, otherwise, we
    // should use this as the Member to add.
    private String memberUniqueName = null;

    // The boolean that determines whether to keep intermediates as children or
    // not. It is true when the string is set to "1", false otherwise.
    private boolean keepIntermediates = false;

    // The number of generations to add below the given child.
    private int generations = 0;

    // The memberset that this executor should be used when executing the
    // command.
    private MemberSet memberset = null;

    // The numParamsSet tells how many parameters have currently been set. By
    // keeping track of this, we can determine which parameter should be used as
    // the next one that is given.
    private int numParamsSet = 0;

    /**
     * Constructor private so that newInstance isn't called. Use getInstance().
     */
    private ChildrenOnlyCommandExecutor()
    {
    // Do nothing.
    }

    /**
     * Return an instance of the ChildrenOnlyCommandExecutor that can be used to
     * process the methods of the MemberSet class.
     * 
     * @return The desired class instance that will be processing the command.
     */
    public static ChildrenOnlyCommandExecutor getInstance()
    {
        // Use one instance per command. The position counter only grows, and the meaning of each
        // String depends on it.
        return new ChildrenOnlyCommandExecutor();
    }

    /**
     * This method is used to verify what parameters exist and execute them
     * against the selected Memberset.
     */
    public void executeCommand(MemberSet selectedMemberset)
            throws ServerException
    {
        // If the Memberset is a parameter in this command, then we need to call
        // addDescendants with the memberset parameter.
        if (memberset != null)
        {
            // A memberset parameter wins over the unique name. generations stays 0 when not given,
            // while AddParents defaults to -1.
            selectedMemberset.addDescendants(memberset, generations,
                    keepIntermediates);
        }
        // Else, we want to also call addDescendants on a member found with the
        // uniqueName provided.
        else
        {
            // Find the Member associated with the given unique name. The
            // information for where to find the member is found in the
            // selectedMemberset given for this command.
            Member member = MemberFetcher.getMember(selectedMemberset
                    .getHierarchy(), memberUniqueName);

            // If the member was found, proceed to calling the
            // addDescendants command with the three arguments we have
            // stored.
            if (member != null)
            {
                // This branch also runs when no unique name arrived; the memberset changes only if
                // the lookup returns a non-null member.
                selectedMemberset.addDescendants(member, generations,
                        keepIntermediates);
            }
        }
    }

    /**
     * This method sets the String parameters in this class. Without a
     * memberset, the order is KeepIntermediates, Generations and
     * MemberUniqueName; after a memberset, the order is KeepIntermediates and
     * Generations.
     */
    public void setNextParameter(String nextParameter)
    {
        // If the first parameter hasn't been set yet, then it is assumed that
        // we will be given the KeepIntermediates as the first call. We need to
        // assign that with the given parameter and work our way down.
        if (numParamsSet == 0)
        {
            // Position 0 is a String only when there is no memberset, because a leading MemberSet
            // takes position 0 itself. For example, without a memberset, "1", "2", "[X]" give
            // keepIntermediates true, generations 2 and the name "[X]".
            this.keepIntermediates = BooleanConverter.convert(nextParameter);
        }
        // The second parameter; we must know if we are using a memberset or a
        // uniqueName. When we are using a memberset as the parameter, we know
        // that this String is the keepIntermediates and needs to be set as so.
        else if (numParamsSet == 1)
        {
            // If we had set a memberset (i.e. not a null reference), then we
            // know that we need to set keep intermediates.
            if (this.memberset != null)
            {
                // For example, with a memberset, the sequence MemberSet, "0", "3" gives
                // keepIntermediates false and generations 3.
                keepIntermediates = BooleanConverter.convert(nextParameter);
            }

            // If not, we're processing a uniqueNamed member and the generations
            // are given here.
            else
            {
                // parseInt throws NumberFormatException on non-numeric or null text, e.g. "all",
                // and the exception leaves the handler.
                generations = Integer.parseInt(nextParameter);
            }
        }
        // The third parameter. Like above, it begs the question which type
        // this may be. If the Memberset is found, then this should be the
        // generations, otherwise it is a String and the uniqueName.
        else if (numParamsSet == 2)
        {
            // If we are to be processing a Memberset parameter, we know will
            // be given a generations finally.
            if (this.memberset != null)
            {
                generations = Integer.parseInt(nextParameter);
            }
            // The third parameter in the non-Memberset usage, so we should set
            // the uniqueName for the Member now.
            else
            {
                this.memberUniqueName = nextParameter;
            }
        }
        // Any further parameters are ignored.

        // Increment the numberParametersSet so that the next executed property
        // can be accurately deduced.
        numParamsSet++;
    }

    /**
     * This method sets the memberset instance in this class. This is guaranteed
     * to be a Memberset, which is perfect for function prototypes that accept
     * Memberset objects.
     * 
     * This is only settable in the first index of parameters.
     */
    public void setNextParameter(MemberSet nextParameter)
    {
        // We'll set the memberset only if it is the first parameter.
        if (numParamsSet == 0)
        {
            // A MemberSet after position 0 is dropped but still counted, which shifts every later
            // String by one. A null MemberSet at position 0 leaves memberset null, so later
            // Strings are read in the unique-name order.
            this.memberset = nextParameter;
        }

        // Since this parameter is being set, we should keep track of that for
        // the future.
        numParamsSet++;
    }

    /**
     * This method is to be provided for test cases; we can get the local
     * memberset that we built up for the class instance.
     */
    public MemberSet getMemberset()
    {
        return memberset;
    }

    /**
     * This method is to be provided for test cases; we can get the local value
     * for the keepIntermediates parameter.
     */
    public boolean isKeepIntermediates()
    {
        return keepIntermediates;
    }

    /**
     * This method is to be provided for test cases; we can get the local value
     * for the generations parameter.
     */

    public int getGenerations()
    {
        return generations;
    }

    /**
     * This method is to be provided for test cases; we can get the local value
     * for the memberUniqueName parameter that we built up for the class
     * instance.
     */
    public String getMemberUniqueName()
    {
        return memberUniqueName;
    }

}
