/*
 * Carries the BIAR version parsed from the version.info properties, and stays 0 when that entry or
 * property is absent.
 */
package com.torvevia.sdk.biar.internal;

import java.util.Properties;

public class BiarInfo
{
    public BiarInfo()
    {
        
    }
    private int m_version = 0;
    public BiarInfo(Properties inProps)
    {
        // A value that is not a number makes parseInt throw NumberFormatException.
        m_version = Integer.parseInt(inProps.getProperty(
            BiarEngine.BIARVERSION_PROP, "0"));
    }
    
    public int getVersion()
    {
        return m_version;
    }
    
}
