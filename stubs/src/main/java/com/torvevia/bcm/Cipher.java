// Stand-in for the vendor's crypto library (BCM): a streaming encrypter or decrypter. CFB128 is run byte by byte
// over the JDK's AES block cipher, so every update returns as many bytes as it was given.
package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

public final class Cipher {
    private final int m_mode;
    private final byte[] m_key;
    private final CipherOptions m_options;
    private javax.crypto.Cipher m_cipher;
    private byte[] m_register;
    private final byte[] m_stream = new byte[16];
    private int m_pos = 16;

    Cipher(int mode, byte[] key, CipherOptions options) {
        m_mode = mode;
        m_key = key;
        m_options = options;
    }

    public void init() throws BCMException {
        try {
            m_cipher = javax.crypto.Cipher.getInstance(m_options.m_alg.m_transformation);
            m_cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(m_key, m_options.m_alg.m_keyAlgorithm));
            m_register = m_options.m_iv.clone();
            m_pos = 16;
        } catch (GeneralSecurityException e) {
            throw new BCMException(e.getMessage(), e);
        }
    }

    public int getNextUpdateOutputSize(int inputLength) throws BCMException {
        if (m_cipher == null)
            throw new BCMException("cipher not initialised", null);
        return inputLength;
    }

    public int update(byte[] out, int outOffset, int outLength, byte[] in, int inOffset, int inLength) throws BCMException {
        if (m_cipher == null)
            throw new BCMException("cipher not initialised", null);
        int n = Math.min(inLength, outLength);
        try {
            for (int i = 0; i < n; i++) {
                if (m_pos == 16) {
                    m_cipher.doFinal(m_register, 0, 16, m_stream, 0);
                    m_pos = 0;
                }
                byte b = in[inOffset + i];
                byte c = (byte) (b ^ m_stream[m_pos]);
                m_register[m_pos++] = m_mode == javax.crypto.Cipher.ENCRYPT_MODE ? c : b;
                out[outOffset + i] = c;
            }
        } catch (GeneralSecurityException e) {
            throw new BCMException(e.getMessage(), e);
        }
        return n;
    }

    public void clearSensitiveData() {
        Arrays.fill(m_key, (byte) 0);
        m_cipher = null;
    }
}
