package com.dranetor.celib.misc;

/**
 * Tests on text.
 */
public class StringUtil
{
    /**
     * Whether the text is null, empty or only white space.
     */
    public static boolean isNullOrBlank(String text)
    {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Whether the text is null or empty.
     */
    public static boolean empty(String text)
    {
        return text == null || text.length() == 0;
    }
}
