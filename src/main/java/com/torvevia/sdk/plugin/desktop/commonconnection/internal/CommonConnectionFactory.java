package com.torvevia.sdk.plugin.desktop.commonconnection.internal;

import com.torvevia.sdk.plugin.desktop.aacommon.AAPluginFactoryBase;
import com.dranetor.sdk.exception.SDKException;

/**
 * Do not use this class
 * 
 */
public class CommonConnectionFactory extends AAPluginFactoryBase
{
    /**
     * Default constructor
     * 
     */
    public CommonConnectionFactory()
    {
        super();
    }

    /**
     * Makes a plugin.
     * 
     * @param pluginName
     *            the name of the plugin to make
     * @exception SDKException
     *                the exception
     */
    public Object makePlugin(String pluginName) throws SDKException
    {
        // Only the exact, case-sensitive name "desktop" is supported. A null name throws
        // NullPointerException here.
        if (pluginName.equals("desktop"))
        {
            return new CommonConnection();
        }
        else
        {
            // The error carries the factory name with the requested plugin name appended.
            throw new SDKException.PluginNotFound(
                    "CrystalEnterprise.CommonConnectionFactory." + pluginName); //$NON-NLS-1$
        }
    }
}
