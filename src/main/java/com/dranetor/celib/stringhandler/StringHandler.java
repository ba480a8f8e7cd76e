package com.dranetor.celib.stringhandler;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Turns a secret as a bag stores it back into its text. A stored secret is "{b64}" followed by
 * the Base64 form of its UTF-8 bytes; any other text is taken as it stands.
 */
public class StringHandler
{
    static final String PREFIX = "{b64}";

    public String unpack(String packed)
    {
        if (packed == null || !packed.startsWith(PREFIX))
            return packed;
        return new String(Base64.getDecoder().decode(packed.substring(PREFIX.length())), StandardCharsets.UTF_8);
    }
}
