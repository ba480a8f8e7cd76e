/*
 * Plugin factory that builds AdminTool objects for the desktop kind and gives a localized name
 * from the server message bundle.
 */
package com.torvevia.sdk.plugin.desktop.admintool.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class AdminToolFactory implements IPluginFactory
{


    public String getLocalizedDescription(Locale locale)
    {
        // No localized description is provided; every locale gets an empty string.
        return"";
    }

    public String getLocalizedName(Locale locale)
    {
        // The name is looked up under a fixed message key in the requested locale.
        return ServerMsgResourcesBundle.getString(Integer.toString(65275), locale);
    }

    /**
     * Only "desktop" is supported. Any other value throws PluginNotFound naming it, and a null
     * kind throws NullPointerException.
     */
    public Object makePlugin(String kind) throws SDKException
    {
        if(kind.equals("desktop")){
            return new AdminTool();
        }
        throw new SDKException.PluginNotFound("CrystalEnterprise.AdminToolFactory." + kind);
    }
}
