// Stand-in for a public key of the RSA crypto library: wraps a JDK key.
package com.rsa.jsafe;

import java.security.PublicKey;

public class JSAFE_PublicKey
{
    private final PublicKey m_key;

    JSAFE_PublicKey(PublicKey key)
    {
        m_key = key;
    }

    public PublicKey getKey()
    {
        return m_key;
    }
}
