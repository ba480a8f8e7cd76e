// Stand-in for the key-pair generator of the RSA crypto library: the JDK's RSA generator.
package com.rsa.jsafe;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.RSAKeyGenParameterSpec;

public class JSAFE_KeyPair
{
    private final KeyPairGenerator m_generator;
    private KeyPair m_pair;

    private JSAFE_KeyPair(KeyPairGenerator generator)
    {
        m_generator = generator;
    }

    /**
     * device is ignored here, while the library picks its implementation by that name; the JDK's
     * provider order decides instead.
     */
    public static JSAFE_KeyPair getInstance(String algorithm, String device) throws GeneralSecurityException
    {
        return new JSAFE_KeyPair(KeyPairGenerator.getInstance(algorithm));
    }

    /**
     * params: the modulus length in bits and the public exponent.
     */
    public void generateInit(Object unused, int[] params, SecureRandom random) throws GeneralSecurityException
    {
        m_generator.initialize(new RSAKeyGenParameterSpec(params[0], BigInteger.valueOf(params[1])), random);
    }

    public void generate()
    {
        m_pair = m_generator.generateKeyPair();
    }

    public JSAFE_PublicKey getPublicKey()
    {
        return new JSAFE_PublicKey(m_pair.getPublic());
    }

    public JSAFE_PrivateKey getPrivateKey()
    {
        return new JSAFE_PrivateKey(m_pair.getPrivate());
    }
}
