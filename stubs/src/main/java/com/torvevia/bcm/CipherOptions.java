// Stand-in for the vendor's crypto library (BCM): the algorithm and initialisation vector of a cipher.
package com.torvevia.bcm;

import java.util.Arrays;

public final class CipherOptions {
    final CipherAlg m_alg;
    final byte[] m_iv;

    public CipherOptions(CipherAlg alg, byte[] iv, int offset, int length) {
        m_alg = alg;
        m_iv = Arrays.copyOfRange(iv, offset, offset + length);
    }
}
