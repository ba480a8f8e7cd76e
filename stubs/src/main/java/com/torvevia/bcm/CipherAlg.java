// Stand-in for the vendor's crypto library (BCM): the cipher algorithms, with the JCE block cipher they run on.
package com.torvevia.bcm;

public final class CipherAlg {
    public static final CipherAlg AES_128_CFB128 = new CipherAlg("AES", "AES/ECB/NoPadding", 16, 16);

    final String m_keyAlgorithm;
    final String m_transformation;
    final int m_keySize;
    final int m_ivSize;

    private CipherAlg(String keyAlgorithm, String transformation, int keySize, int ivSize) {
        m_keyAlgorithm = keyAlgorithm;
        m_transformation = transformation;
        m_keySize = keySize;
        m_ivSize = ivSize;
    }
}
