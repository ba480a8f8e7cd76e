package com.dranetor.celib.misc;

import java.util.ArrayList;
import java.util.List;

/**
 * Text with separators in which a separator or the escape character itself can be kept by
 * putting the escape character before it.
 */
public class StringPatternHelper
{
    /**
     * Splits at each separator not escaped; the pieces keep their escapes.
     */
    public static List split(String text, String separator, char escape)
    {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int i = 0;
        while (i < text.length())
        {
            char c = text.charAt(i);
            if (c == escape && i + 1 < text.length())
            {
                i += 2;
                continue;
            }
            if (text.startsWith(separator, i))
            {
                parts.add(text.substring(start, i));
                i += separator.length();
                start = i;
                continue;
            }
            i++;
        }
        parts.add(text.substring(start));
        return parts;
    }

    /**
     * Escapes each of the symbols and the escape character.
     */
    public static String format(String text, char escape, char[] symbols)
    {
        StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            boolean special = c == escape;
            for (char s : symbols)
                special |= c == s;
            if (special)
                sb.append(escape);
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Drops the escapes: an escaped character stands for itself.
     */
    public static String unformat(String text, char escape)
    {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == escape && i + 1 < text.length())
                c = text.charAt(++i);
            sb.append(c);
        }
        return sb.toString();
    }
}
