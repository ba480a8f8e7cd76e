/*
 * Supplies Overload plugins through the plugin factory interface, and a locale-dependent display
 * name read from the server message bundle.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class OverloadFactory implements IPluginFactory
{
    public Object makePlugin(final String kind) throws SDKException
    {
        // The match is exact and case-sensitive, and a null kind throws NullPointerException here.
        if (kind.equals("desktop"))
        {
            return new Overload();
        }
        // Any other kind fails, with the requested kind appended to the qualified name.
        throw new SDKException.PluginNotFound("CrystalEnterprise.Overload." + kind);
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65061), locale);
    }
}
