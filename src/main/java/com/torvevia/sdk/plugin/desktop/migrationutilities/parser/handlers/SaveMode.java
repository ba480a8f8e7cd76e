package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers;

/**
 * This class is simply used as an enum to define the properties for SaveMode.
 * This says what types of data can be found in Savemode in other Elements.
 * There is an available method to handle strings and find out which value they
 * map to, or to simply go with the default value.
 */
public enum SaveMode
{
    // Possible values that the class can choose.
    MEMBERS, HISTORY;

    // The value to search for when parsing elements.
    public static String ATTRIBUTE_SAVEMODE = "SaveMode";

    /**
     * Static method used to take a string that is expected to represent a
     * SaveMode. If the string is null, the default "HISTORY" is returned. If
     * the string matches no value, valueOf decides the outcome.
     * 
     * @param saveModeStr The String representing the given SaveMode.
     * @return The SaveMode from the string if present, or default of HISTORY.
     */
    public static SaveMode valueOfIgnoreCase(String saveModeStr)
    {
        // If the string passed in is null, return the default.
        if (saveModeStr == null)
        {
            // A missing SaveMode attribute defaults to HISTORY.
            return HISTORY;
        }

        // Search through the enum to see which matches.
        for (SaveMode saveMode : values())
        {
            // The loop already tries every constant ignoring case, so the valueOf below never
            // finds a match. Any other non-null text, e.g. "none", throws
            // IllegalArgumentException.
            if (saveMode.toString().equalsIgnoreCase(saveModeStr))
            {
                return saveMode;
            }
        }

        // The exact string we got didn't match, so use the Java default
        // method and let java perform the necessary work.
        return valueOf(saveModeStr);
    }
}
