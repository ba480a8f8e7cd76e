/*
 * Turns a single char into a one-character String.
 */
package com.dranetor.celib.misc;

/**
 * Characters as text.
 */
public class CharacterHelper
{
    public static String toString(char c)
    {
        return String.valueOf(c);
    }
}
