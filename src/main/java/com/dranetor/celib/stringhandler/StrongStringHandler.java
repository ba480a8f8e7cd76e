package com.dranetor.celib.stringhandler;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

/**
 * Encrypts text with a key made from a shared secret; the result is Base64 text.
 */
public class StrongStringHandler extends StringHandler
{
    private final Crypto m_crypto;

    public StrongStringHandler(Crypto crypto)
    {
        m_crypto = crypto;
    }

    /**
     * The key of a secret: the first key-length bytes of the SHA-256 digest of its UTF-8 bytes.
     */
    public byte[] makeKey(String secret) throws StringHandlerException
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, m_crypto.getKeyLength());
        }
        catch (GeneralSecurityException e)
        {
            throw new StringHandlerException("no key for the secret", e);
        }
    }

    public String pack(String text, byte[] key) throws StringHandlerException
    {
        try
        {
            return Base64.getEncoder().encodeToString(m_crypto.encrypt(text.getBytes(StandardCharsets.UTF_8), key));
        }
        catch (GeneralSecurityException e)
        {
            throw new StringHandlerException("encryption failed", e);
        }
    }
}
