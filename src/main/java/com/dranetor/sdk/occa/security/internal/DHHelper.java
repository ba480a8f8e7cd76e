/*
 * Turns strings into bytes and back for a confidential channel. With a key, encryptFromString
 * emits a random 16-byte IV followed by AES/CBC/PKCS5Padding ciphertext, and decryptToString reads
 * that same layout back. With a null key, both sides pass plain UTF-8 bytes.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the strings exchanged over a confidential channel with its key
 * (AES-128-CBC, IV first). Without a key (no channel) the strings travel as UTF-8.
 */
public class DHHelper
{
    public static String decryptToString(byte[] data, byte[] key) throws SDKException
    {
        // A null payload comes back null whether or not there is a key.
        if (data == null)
        {
            return null;
        }
        if (key == null)
        {
            return new String(data, StandardCharsets.UTF_8);
        }
        try
        {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key is cut or padded to exactly 16 bytes, so AES-128 is used whatever its
            // length; the first 16 bytes of data are read as the IV.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"),
                    new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException | RuntimeException e)
        {
            // Data shorter than 16 bytes makes IvParameterSpec throw IllegalArgumentException, and
            // bad padding makes doFinal throw; both end here as EncryptionError.
            throw new SDKException.EncryptionError(e);
        }
    }

    public static byte[] encryptFromString(String value, byte[] key) throws SDKException
    {
        byte[] plain = value.getBytes(StandardCharsets.UTF_8);
        if (key == null)
        {
            return plain;
        }
        try
        {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(plain);
            // The IV goes at the front of a buffer sized for both parts. For example, the 3-byte
            // string "abc" pads to one 16-byte block, giving 32 bytes in all.
            byte[] out = Arrays.copyOf(iv, 16 + enc.length);
            System.arraycopy(enc, 0, out, 16, enc.length);
            return out;
        }
        catch (GeneralSecurityException e)
        {
            throw new SDKException.EncryptionError(e);
        }
    }
}
