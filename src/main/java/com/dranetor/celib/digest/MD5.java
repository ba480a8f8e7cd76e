/*
 * Hashes a prefix of a byte array with MD5 and wraps the result in a Digest for hex output.
 */
package com.dranetor.celib.digest;

import com.dranetor.celib.exception.SILibException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 digest of the first length bytes of data.
 */
public class MD5
{
    public static Digest digest(byte[] data, int length) throws SILibException
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Only bytes 0 to length-1 are hashed; a length past the array end makes update throw.
            md.update(data, 0, length);
            return new Digest(md.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new SILibException("MD5 is not available", e);
        }
    }
}
