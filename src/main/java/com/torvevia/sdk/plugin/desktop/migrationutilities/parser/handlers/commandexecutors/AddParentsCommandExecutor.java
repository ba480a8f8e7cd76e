package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

/**
 * This class is for handling the AddParents command.
 * 
 * Several possibilities for parameter types exist: ParameterName, KeepIntermediates
 * and NumGenerations
 */
public class AddParentsCommandExecutor implements CommandExecutor
{
    // The numParamsSet tells how many parameters have currently been set. By
    // keeping track of this, we can determine which parameter should be used as
    // the next one that is given
    private int numParamsSet = 0;

    // The unique name entered into the dialog
    private String memberUniqueName = null;

    // A Memberset that should be the parameterName
    private MemberSet memberset = null;

    // If this boolean is false, then the Parents that are not directly
    // referenced by the member being added, e.g. Parents of Parents of the
    // given member will not be added as Parent members in the memberset. When
    // it is true, those intermediate parents will be added to the memberset.
    // We assume false when that parameter isn't found.
    private boolean keepIntermediates = false;

    // The number of generations that should be added to the set of Parents
    // members.
    private int numGenerations = -1;

    /**
     * Make the newInstance() method private to encourage the use of the
     * getInstance() method.
     */
    private AddParentsCommandExecutor()
    {
    // Do nothing.
    }

    /**
     * Return an instance of the AddParentsCommandExecutor that can be used to
     * process the methods of the MemberSet class.
     * 
     * @return The desired class instance that will be processing the command.
     */
    public static AddParentsCommandExecutor getInstance()
    {
        // Use one instance per command, because the parameter position counter only grows.
        return new AddParentsCommandExecutor();
    }

    /**
     * This method calls the addAncestors command with the correct parameters for
     * the selectedMemberset.
     */
    public void executeCommand(MemberSet selectedMemberset)
            throws ServerException
    {
        // If we have a memberset supplied, then we need to use the
        // Memberset variant of addAncestors and no others.
        if (memberset != null)
        {
            // A memberset parameter wins over a unique name; with neither, nothing is added.
            // numGenerations stays -1 when no third parameter arrived and is passed on unchanged.
            selectedMemberset.addAncestors(memberset, numGenerations,
                    keepIntermediates);
        }
        // Otherwise, we assume that we need to add the single member given.
        else if (memberUniqueName != null)
        {
            // Let's try to get the instance of the member.
            Member member = MemberFetcher.getMember(selectedMemberset
                    .getHierarchy(), memberUniqueName);

            // A null return value means that we couldn't find a member with the
            // given unique name, so we will not add anything.
            if (member != null)
            {
                // Add the ancestors for the given member, make sure that the
                // given generations will be added, and specify whether we want
                // to keep the intermediates or not.
                selectedMemberset.addAncestors(member, numGenerations,
                        keepIntermediates);
            }
        }
    }

    /**
     * This method sets the String parameters in this class. This assumes that
     * the parameters are given in the order listed above (ParameterName,
     * KeepIntermediates, NumGenerations).
     */
    public void setNextParameter(String nextParameter)
    {
        // Check and see which property should be set based on how many
        // properties are currently set. If numParamsSet is 0, then it should be
        // the memberUniqueName, which is the first parsed value.
        if (numParamsSet == 0)
        {
            // Positions are shared with setNextParameter(MemberSet). A leading MemberSet takes
            // position 0, so the Strings that follow land on keepIntermediates and then
            // numGenerations. Strings past position 2 are counted but ignored.
            memberUniqueName = nextParameter;
        }
        // If numParamsSet is 1, then it should be the keepIntermediates,
        // which is second in the list.
        else if (numParamsSet == 1)
        {
            // Only "1" gives true; a null value throws NullPointerException in BooleanConverter.
            keepIntermediates = BooleanConverter.convert(nextParameter);
        }
        else if (numParamsSet == 2)
        {
            // Integer.parseInt needs decimal text: "2" gives 2, while "two", "" or null throws
            // NumberFormatException, which leaves the handler.
            numGenerations = Integer.parseInt(nextParameter);
        }

        // Increment the number of parameters set by one.
        numParamsSet++;
    }

    /**
     * This method sets the memberset instance in this class. This is guaranteed
     * to be a Memberset, which is perfect for function prototypes that
     * accept Memberset objects.
     * 
     * This is only settable in the first index of parameters.
     */
    public void setNextParameter(MemberSet nextParameter)
    {
        // We'll set the memberset only if it is the first parameter.
        if (numParamsSet == 0)
        {
            // A MemberSet at any later position is dropped but still moves the counter, which
            // shifts the Strings that come after it.
            this.memberset = nextParameter;
        }
        
        // Increment the parameters set to the next index in the line.
        numParamsSet++;
    }

    /**
     * This method is to be provided for test cases; we can get the local
     * memberUniqueName.
     */
    public String getMemberUniqueName()
    {
        return memberUniqueName;
    }

    /**
     * This method is to be provided for test cases; we can get the local
     * memberset.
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
     * for the numGenerations parameter.
     */

    public int getGenerations()
    {
        return numGenerations;
    }

}
