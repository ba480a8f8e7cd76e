/*
 * Encrypts data with a JDK block cipher named by its JCE name, in ECB mode with PKCS5 padding,
 * using the key bytes as given.
 */
package com.dranetor.celib.stringhandler;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.security.GeneralSecurityException;

/**
 * A block cipher of the JDK, by its JCE name.
 */
public class Crypto
{
    private final String m_algorithm;
    private final int m_keyLength;

    Crypto(String algorithm, int keyLength)
    {
        m_algorithm = algorithm;
        m_keyLength = keyLength;
    }

    int getKeyLength()
    {
        return m_keyLength;
    }

    byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException
    {
        // A new Cipher is made on each call, so calls share no cipher state.
        Cipher cipher = Cipher.getInstance(m_algorithm + "/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, m_algorithm));
        return cipher.doFinal(data);
    }
}
