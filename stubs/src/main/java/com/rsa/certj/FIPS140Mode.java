// Stand-in for the FIPS 140 mode constants of the RSA crypto library's certificate toolkit.
package com.rsa.certj;

public class FIPS140Mode
{
    public static final int FIPS140_SSL_MODE = 2;
}
