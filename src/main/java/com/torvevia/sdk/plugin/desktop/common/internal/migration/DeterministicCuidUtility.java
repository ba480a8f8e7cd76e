package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Derives the CUIDs of the objects that belong to a user (inbox, favorites folder, personal
 * category) from the user's CUID, so that every system names them alike.
 */
public class DeterministicCuidUtility
{
    private static final String[] USER_COLLATERAL_KINDS = { "Inbox", "FavoritesFolder", "PersonalCategory" };

    /**
     * The collateral CUIDs of the user, each with its kind; empty for a null CUID.
     */
    public static Map<String, String> getUserCollateralCuids(String userCuid)
    {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (userCuid == null)
            return result;
        for (String kind : USER_COLLATERAL_KINDS)
            result.put(deriveCuid(userCuid, kind), kind);
        return result;
    }

    /**
     * "A" and 22 characters of the URL-safe Base64 SHA-1 of the base CUID and the kind.
     */
    private static String deriveCuid(String baseCuid, String kind)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((baseCuid + "/" + kind).getBytes(StandardCharsets.UTF_8));
            return "A" + Base64.getUrlEncoder().withoutPadding().encodeToString(digest).substring(0, 22);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
