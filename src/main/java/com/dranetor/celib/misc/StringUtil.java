package com.dranetor.celib.misc;

/**
 * Tests on text, a hash of text that ignores case, and escaping of XML text.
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

    /**
     * A hash of the text that ignores letter case, each character folded the way
     * equalsIgnoreCase and compareToIgnoreCase compare it.
     */
    public static int caseInsensitiveHash(String text)
    {
        int h = 0;
        for (int i = 0; i < text.length(); i++)
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
        return h;
    }

    /**
     * The text with &amp;, &lt; and &gt; escaped for XML element text; null stays null.
     */
    public static String escapeXml(String text)
    {
        if (text == null)
            return null;
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '&')
                buf.append("&amp;");
            else if (c == '<')
                buf.append("&lt;");
            else if (c == '>')
                buf.append("&gt;");
            else
                buf.append(c);
        }
        return buf.toString();
    }
}
