/*
 * Computes HMAC-SHA1 over the UTF-8 bytes of a text and returns it as lower-case hex through
 * Digest.
 */
package com.dranetor.celib.digest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * HMAC-SHA1 of a text under a key, as lower-case hex.
 */
public class HMACGenerator
{
    public static String hmac(String input, byte[] key)
    {
        try
        {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return new Digest(mac.doFinal(input.getBytes(StandardCharsets.UTF_8))).toString();
        }
        catch (GeneralSecurityException e)
        {
            // A missing algorithm or a rejected key surfaces unchecked, as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
