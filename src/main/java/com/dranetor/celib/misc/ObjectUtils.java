package com.dranetor.celib.misc;

/**
 * Comparisons that accept null.
 */
public class ObjectUtils
{
    /**
     * Whether both are null or both are equal ignoring case.
     */
    public static boolean equalsIgnoreCase(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
