package com.dranetor.celib.stringhandler;

import com.dranetor.celib.exception.SILibException;

/**
 * The ciphers by name: "3DES" is the JDK's DESede.
 */
public class CryptoFactory
{
    public static Crypto getCrypto(String name) throws SILibException
    {
        if ("3DES".equals(name))
            return new Crypto("DESede", 24);
        throw new SILibException("unknown cipher " + name, null);
    }
}
