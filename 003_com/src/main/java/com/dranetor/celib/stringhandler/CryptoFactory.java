package com.dranetor.celib.stringhandler;

/**
 * The ciphers by name: "3DES" is the JDK's DESede.
 */
public class CryptoFactory
{
    public static Crypto getCrypto(String name)
    {
        if ("3DES".equals(name))
            return new Crypto("DESede", 24);
        throw new IllegalArgumentException("unknown cipher " + name);
    }
}
