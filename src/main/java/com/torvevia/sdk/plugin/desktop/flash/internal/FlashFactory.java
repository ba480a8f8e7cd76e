/*
 * Creates Flash content objects by plugin type ID and supplies the plugin's localized name from
 * the server message bundle, with no description.
 */
package com.torvevia.sdk.plugin.desktop.flash.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class FlashFactory implements IPluginFactory
{
    public Object makePlugin(String pluginTypeID) throws SDKException
    {
        // Only "desktop" yields a Flash; a null ID throws NullPointerException here.
        if (pluginTypeID.equals("desktop"))
            return new Flash();
        // Any other ID fails, e.g. "web" reports "CrystalEnterprise.Flash.web".
        throw new SDKException.PluginNotFound("CrystalEnterprise.Flash." + pluginTypeID);
    }

    public String getLocalizedName(java.util.Locale preferredLocale)
    {
        return ServerMsgResourcesBundle.getString(
                String.valueOf(65007), preferredLocale);
    }

    public String getLocalizedDescription(java.util.Locale preferredLocale)
    {
        // Returns an empty string for every locale.
        return "";
    }
}
