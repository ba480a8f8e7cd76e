/*
 * Builds a Flash plugin object for the "desktop" key and gets the plugin's localized display name
 * from a server message bundle.
 */
package com.torvevia.sdk.plugin.desktop.flash.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class FlashFactory implements IPluginFactory
{    
    public Object makePlugin(String s) throws SDKException
    {
        // Only the exact, case-sensitive key "desktop" yields a plugin. A null key throws
        // NullPointerException, and any other key raises PluginNotFound with the key appended to
        // its message.
        if (s.equals("desktop"))
            return new Flash();
        else
            throw new SDKException.PluginNotFound("CrystalEnterprise.Flash." + s);
    }

    public String getLocalizedName(Locale locale)
    {
        // The name is looked up by message id 65007 for the given locale.
        return ServerMsgResourcesBundle.getString(Integer.toString(65007), locale);
    }
    
}
