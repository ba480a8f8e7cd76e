package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.ORB;

/**
 * Sets the ORB up for SSL. The in-process ORB carries no transport, so there is nothing to set up
 * beyond checking that the options were given.
 */
class SSLConfig
{
    void initializeSSL(ORB orb, OCIParameters params, String[] args) throws OCAFrameworkException
    {
        if (params.getCommandLineOptions() == null)
        {
            throw new OCAFrameworkException("SSL options missing", null);
        }
    }
}
