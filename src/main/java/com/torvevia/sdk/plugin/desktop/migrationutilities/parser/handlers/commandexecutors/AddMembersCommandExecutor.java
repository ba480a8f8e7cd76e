package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is for handling the AddMembers command.
 * 
 * There is only one possible parameter for this command and it is the
 * parametersToAdd, i.e. the unique names of the members being added.
 * 
 * Since there is a possibility of there being multiple members, they're being
 * provided as a list out of the string parameter, and the parsing occurs when
 * the parameter is set.
 */
public class AddMembersCommandExecutor implements CommandExecutor
{
    // The unique names parsed using the setNextParameter(String) method. If it
    // isn't set yet, it is null.
    private List<String> members = null;

    /**
     * Make the newInstance() method private to encourage the use of the
     * getInstance() method.
     */
    private AddMembersCommandExecutor()
    {
    // Do nothing.
    }

    /**
     * Return an instance of the AddMembersCommandExecutor that can be used to
     * process the methods of the MemberSet class.
     * 
     * @return The desired class instance that will be processing the command.
     */
    public static AddMembersCommandExecutor getInstance()
    {
        // Use one instance per command, since only the first String parameter is parsed and kept.
        return new AddMembersCommandExecutor();
    }

    /**
     * This method is used to bulk add all of the members in the already obtained
     * list of the members.
     */
    public void executeCommand(MemberSet selectedMemberset)
            throws ServerException
    {
        // If no members were set, we can't add any members to the memberset, so
        // let's just do nothing instead.
        if (members != null)
        {
            // Get the hierarchy to make this less lengthy lines.
            Hierarchy hier = selectedMemberset.getHierarchy();

            // Loop through all the possible members that can be added and add
            // them!
            for (String memberName : members)
            {
                // Let's try to get the instance of the member.
                Member member = MemberFetcher.getMember(hier, memberName);

                // A non-null return value means that we have a valid member in
                // the hierarchy, and we're good to add it!
                if (member != null)
                {
                    // Names that resolve to no member are skipped, so one unknown name does not
                    // stop the rest from being added.
                    selectedMemberset.addMember(member);
                }
            }
        }
    }

    /**
     * Assigns the String as the list of parameters for this command, split
     * into the individual unique member names.
     * 
     * Memberset setNextParameter is ignored for this method since there is no
     * way that we could expect a MemberSet as a paremeter.
     */
    public void setNextParameter(String nextParameter)
    {
        // We'll set the members only from the first String parameter; the rest
        // of the parameters are ignored.
        if (members == null)
        {
            // A null String, e.g. from a missing ParameterValue, throws NullPointerException in
            // parseMembers when its length is read.
            members = parseMembers(nextParameter);
        }

    }

    /**
     * This method is currently empty and isn't handling any cases.
     */
    public void setNextParameter(MemberSet nextParameter)
    {

    }

    /**
     * We'll return null if anybody tries getting it, since this command
     * doesn't use a MemberSet parameter.
     */
    public MemberSet getMemberset()
    {
        // This is not part of CommandExecutor. This command takes no MemberSet, so the result is
        // always null.
        return null;
    }

    /**
     * This method is to be provided for test cases; we can get the local list
     * of members that we built up for the class instance.
     */
    public List<String> getMembers()
    {
        return members;
    }

    /**
     * This method is used to parse the provided memberStrings and put them into
     * the list that we return. Commas split the names only when they are not
     * inside square brackets.
     * 
     * @param memberStrings
     *            The comma separated unique names to parse.
     * @return A list of the individual unique names.
     */
    private List<String> parseMembers(String memberStrings)
    {
        // The values that we are going to create and eventually return.
        List<String> members = new ArrayList<String>();

        // This integer will be used to track the depth of the braces in the
        // string above. We should only save splits when we are not in braces.
        int curBraceDepth = 0;

        // These two values will help determine the ends and beginnings of the
        // strings that we're splitting throughout the rest of the method.
        int start = 0;
        // Names are not trimmed, and empty pieces are kept: "" gives [""], "a,,b" gives ["a", "",
        // "b"], and "a, b" gives ["a", " b"].
        int end = 0;

        // We will loop through all the characters in the string and come back
        // with individual names when we find a comma and are not in braces.
        for (int i = 0; i < memberStrings.length(); i++)
        {
            // Track entering and leaving brackets.
            if (memberStrings.charAt(i) == '[')
            {
                // The depth is a plain counter. A stray ']' makes it negative, and commas are then
                // not split on until it is back at zero.
                curBraceDepth++;
            }
            else if (memberStrings.charAt(i) == ']')
            {
                curBraceDepth--;
            }
            // Found a comma and it isn't in braces.
            else if (memberStrings.charAt(i) == ','
                    && curBraceDepth == 0)
            {
                // For example, "[A].[B,C],[D]" is split only at the comma after ']', giving
                // "[A].[B,C]" and "[D]".
                end = i;

                // We found something to add to our collection of member names!
                members.add(memberStrings.substring(start, end));

                // Add 1 to the ending position so we are not at the comma
                // for our start reference.
                start = end + 1;
            }
        }

        // We will now add the final member to our list.
        members.add(memberStrings.substring(start));

        // Return what we have found. The size of the list is always at
        // least 1.
        return members;
    }
}
