package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

/**
 * Converts the XML parameter representing a boolean into an actual boolean
 * value. A "1" in the value attribute means true; any other value means
 * false.
 */
public class BooleanConverter
{
    // Constants that can be used to hold or compare against a string that
    // represents the boolean value.
    public static final String TRUE = "1";

    public static final String FALSE = "0";

    /**
     * Converts from a boolean value string to the boolean equivalent. Only
     * "1" is treated as true.
     * 
     * @param value
     *            The value of the boolean that the value attribute contains.
     * @return The boolean value of the string expected to be indicated.
     */
    public static boolean convert(String value)
    {
        // Only the exact TRUE string gives a true value.
        if (value.equals(TRUE))
        {
            // The match is exact and case-sensitive: "1" is true, while "true", " 1" and "0" are
            // false. A null value throws NullPointerException, since equals is called on it.
            return true;
        }
        // Anything else is false.
        return false;
    }
}
