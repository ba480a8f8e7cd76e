/*
 * Looks up a member by unique name, turning an IllegalArgumentException from the hierarchy into
 * null so callers can treat an unknown name as "no member".
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Member;

public class MemberFetcher
{
    public static Member getMember(Hierarchy hierarchy, String strMemberUniqueName)
    {

        Member memb = null;

        try
        {
            // Only IllegalArgumentException is caught; any other exception from the lookup reaches
            // the caller.
            memb = hierarchy.getMember(strMemberUniqueName);
        }
        catch (IllegalArgumentException e)
        {
            memb = null;
        }

        return memb;

    }

}
