package com.dranetor.celib.conversion;

import java.util.Base64;

/**
 * Base64 forms of binary data.
 */
public class EncodeUtils
{
    public static String base64Encode(byte[] data)
    {
        return Base64.getEncoder().encodeToString(data);
    }

    public static String base64EncodeCxlib(byte[] data)
    {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Decodes Base64 text; line breaks and other white space are ignored.
     */
    public static byte[] base64DecodeCxlib(String text)
    {
        return Base64.getMimeDecoder().decode(text);
    }
}
