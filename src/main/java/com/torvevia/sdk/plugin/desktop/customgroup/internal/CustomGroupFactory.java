/*
 * Builds the custom group object for a requested plugin category: only the desktop category yields
 * one, and every other category throws a not-found error.
 */
package com.torvevia.sdk.plugin.desktop.customgroup.internal;

import com.torvevia.sdk.plugin.desktop.aacommon.AAPluginFactoryBase;
import com.dranetor.sdk.exception.SDKException;

public class CustomGroupFactory extends AAPluginFactoryBase
{

    
    public Object makePlugin(String category) throws SDKException
    {
        Object plugin = null;
        if ("desktop".equals(category))
        {
            plugin = new CustomGroupImpl();
        }
        else
        {
            // The error names the plugin as the fixed prefix plus the category, so "web" becomes
            // "CrystalEnterprise.OLP.CustomGroup.web".
            throw new SDKException.PluginNotFound("CrystalEnterprise.OLP.CustomGroup." + category);
        }

        return plugin;
    }

}
