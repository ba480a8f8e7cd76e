/*
 * Turns URL-encoded text back into text, reading '+' as a space and %XX as UTF-8 bytes; null stays
 * null.
 */
package com.dranetor.celib.properties;

import java.nio.charset.StandardCharsets;

/**
 * Decodes what {@link URLEncoder} encodes.
 */
public class URLDecoder
{
    public static String decode(String s)
    {
        return s == null ? null : java.net.URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
