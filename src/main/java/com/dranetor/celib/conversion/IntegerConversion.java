package com.dranetor.celib.conversion;

/**
 * Boxes ints, sharing the boxes of small values.
 */
public class IntegerConversion
{
    public static Integer getDefaultInteger(int value)
    {
        return Integer.valueOf(value);
    }
}
