package com.dranetor.celib.properties;

import java.nio.charset.StandardCharsets;

/**
 * Encodes text for a URL or a URL-encoded bag (UTF-8, %XX, space as '+').
 */
public class URLEncoder
{
    public static String encode(String s)
    {
        return s == null ? null : java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
