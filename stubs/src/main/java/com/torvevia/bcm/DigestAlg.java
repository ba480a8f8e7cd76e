// Stand-in for the vendor's crypto library (BCM): the digest algorithms, as JCE names.
package com.torvevia.bcm;

public final class DigestAlg {
    public static final DigestAlg SHA1 = new DigestAlg("SHA-1");

    final String m_name;

    private DigestAlg(String name) {
        m_name = name;
    }
}
