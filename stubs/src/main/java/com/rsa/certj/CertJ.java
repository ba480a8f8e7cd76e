// Stand-in for the certificate toolkit's context object of the RSA crypto library: holds the mode it was opened in.
package com.rsa.certj;

public class CertJ
{
    private final int m_mode;

    public CertJ(int mode)
    {
        m_mode = mode;
    }

    public int getMode()
    {
        return m_mode;
    }
}
