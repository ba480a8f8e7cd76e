// Stand-in for the vendor's crypto library (BCM): random bytes, cipher sizes, ciphers and digests, handed to the JDK.
package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class BCM {
    private static final SecureRandom RANDOM = new SecureRandom();

    private BCM() {
    }

    public static byte[] random(int length) throws BCMException {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static int random() throws UnexpectedError {
        return RANDOM.nextInt();
    }

    public static int getCipherIVSize(CipherAlg alg) throws BCMException {
        return alg.m_ivSize;
    }

    public static int getCipherKeySize(CipherAlg alg) throws BCMException {
        return alg.m_keySize;
    }

    public static Cipher createEncrypter(byte[] key, int offset, int length, CipherOptions options) throws BCMException {
        return create(javax.crypto.Cipher.ENCRYPT_MODE, key, offset, length, options);
    }

    public static Cipher createDecrypter(byte[] key, int offset, int length, CipherOptions options) throws BCMException {
        return create(javax.crypto.Cipher.DECRYPT_MODE, key, offset, length, options);
    }

    private static Cipher create(int mode, byte[] key, int offset, int length, CipherOptions options) throws BCMException {
        if (length != options.m_alg.m_keySize || options.m_iv.length != options.m_alg.m_ivSize)
            throw new BCMException("wrong key or IV size", null);
        byte[] k = new byte[length];
        System.arraycopy(key, offset, k, 0, length);
        return new Cipher(mode, k, options);
    }

    public static byte[] digest(byte[] data, DigestAlg alg) throws BCMException {
        try {
            return MessageDigest.getInstance(alg.m_name).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new BCMException(e.getMessage(), e);
        }
    }
}
