package com.dranetor.enterprise.ocaframework;

import java.util.Properties;

/**
 * The SSL settings among the ORB properties ("businessobjects.orb.oci.protocol=ssl" and the
 * "-ssl..." command line options in "businessobjects.orb.oci.sslOptions").
 */
class OCIParameters
{
    private final boolean m_ssl;
    private final String m_options;

    OCIParameters(Properties props)
    {
        m_ssl = "ssl".equalsIgnoreCase(props.getProperty("businessobjects.orb.oci.protocol"));
        m_options = props.getProperty("businessobjects.orb.oci.sslOptions", "");
    }

    boolean isSSLClient()
    {
        return m_ssl;
    }

    boolean isSSLServer()
    {
        return m_ssl;
    }

    String getCommandLineOptions()
    {
        return m_options;
    }
}
