/*
 * Holds one instance of the process settings, made on first request. The ORB port or port range is
 * parsed once, when the instance is built, while client mode is read again on every call. Any port
 * setting that is unset or cannot be read leaves the values at 0.
 */
package com.dranetor.enterprise.ocaframework;

/**
 * Settings of the process from the system properties: "businessobjects.enterprise.orb.port" (or
 * "crystal.enterprise.orb.port") as a port or a range "lower-upper"; a process is a client unless
 * "com.torvevia.enterprise.isclientapp" is "false".
 */
public class EnterpriseConfig implements IEnterpriseConfig
{
    private static EnterpriseConfig s_config;

    private int m_port;
    private int m_lower;
    private int m_upper;

    /**
     * Creation holds the class lock, so concurrent first callers get the same instance; later
     * changes to the port properties are not seen.
     */
    public static synchronized IEnterpriseConfig getEnterpriseConfig()
    {
        if (s_config == null)
        {
            s_config = new EnterpriseConfig();
        }
        return s_config;
    }

    private EnterpriseConfig()
    {
        String port = System.getProperty("businessobjects.enterprise.orb.port",
                System.getProperty("crystal.enterprise.orb.port"));
        if (port != null)
        {
            try
            {
                int dash = port.indexOf('-');
                // Example: "6400-6410" gives lower 6400 and upper 6410 with port 0; "6400" gives
                // port 6400 with lower and upper 0.
                if (dash > 0)
                {
                    m_lower = Integer.parseInt(port.substring(0, dash).trim());
                    m_upper = Integer.parseInt(port.substring(dash + 1).trim());
                }
                else
                {
                    m_port = Integer.parseInt(port.trim());
                }
            }
            catch (NumberFormatException e)
            {
                // Text that is not a number leaves the single port at 0.
                m_port = 0;
            }
        }
    }

    public boolean isClientMode()
    {
        // Unset or any value other than "false" (any case) means client mode.
        return !"false".equalsIgnoreCase(System.getProperty("com.torvevia.enterprise.isclientapp"));
    }

    public int getRequestPort()
    {
        return m_port;
    }

    public int getLowerRequestPort()
    {
        return m_lower;
    }

    public int getUpperRequestPort()
    {
        return m_upper;
    }
}
