// Stand-in for the RSA crypto library's entry point: its default random source is the JDK's.
package com.rsa.jsafe.crypto;

import java.security.SecureRandom;

public class CryptoJ
{
    public static SecureRandom getDefaultRandom()
    {
        return new SecureRandom();
    }
}
