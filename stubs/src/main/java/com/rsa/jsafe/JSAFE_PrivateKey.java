// Stand-in for a private key of the RSA crypto library: wraps a JDK key.
package com.rsa.jsafe;

import java.security.PrivateKey;

public class JSAFE_PrivateKey
{
    private final PrivateKey m_key;

    JSAFE_PrivateKey(PrivateKey key)
    {
        m_key = key;
    }

    public PrivateKey getKey()
    {
        return m_key;
    }

    /**
     * "RSAPrivateKeyBER": the PKCS#8 encoding the JDK gives; other formats are refused.
     */
    public byte[][] getKeyData(String format)
    {
        if (!"RSAPrivateKeyBER".equals(format))
            throw new IllegalArgumentException(format);
        return new byte[][] { m_key.getEncoded() };
    }
}
