/*
 * Builds Universe plugins for the plugin factory interface, and returns a display name for a given
 * locale from the server message bundle.
 */
package com.torvevia.sdk.plugin.desktop.universe.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class UniverseFactory implements IPluginFactory
{
    public Object makePlugin(final String kind) throws SDKException
    {
        // Only the exact kind "desktop" yields a Universe, and each call creates a new instance.
        if (kind.equals("desktop"))
        {
            return new Universe();
        }
        throw new SDKException.PluginNotFound("CrystalEnterprise.Universe." + kind);
    }

    public String getLocalizedName(Locale locale)
    {
        // The numeric key is passed as its decimal string.
        return ServerMsgResourcesBundle.getString(Integer.toString(65062), locale);
    }
}
