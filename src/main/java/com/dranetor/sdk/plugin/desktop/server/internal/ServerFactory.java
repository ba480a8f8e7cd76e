/*
 * Plugin factory for server objects, giving a localized name from the server message bundle and an
 * empty description.
 */
package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class ServerFactory implements IPluginFactory
{
    /**
     * "desktop" builds a new Server; any other kind is not found.
     */
    public Object makePlugin(String kind) throws SDKException
    {
        if (kind.equals("desktop"))
        {
            return new Server();
        }
        throw new SDKException.PluginNotFound("CrystalEnterprise.Server." + kind);
    }

    public String getLocalizedName(Locale locale)
    {
        // Looks up the bundle entry keyed by the text "65020" for the given locale.
        return ServerMsgResourcesBundle.getString(Integer.toString(65020), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        // Always the empty string, whatever the locale.
        return "";
    }
}
