/*
 * Plugin factory that returns a new Event only for the "desktop" kind and throws PluginNotFound
 * for any other kind. Its display name comes from the server message bundle for the given locale,
 * and its description is always empty.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class EventFactory implements IPluginFactory
{
    // Constructor
    public EventFactory()
    {
    }

    // Implementation of IPluginFactory
    public Object makePlugin(String kind) throws SDKException
    {
        // The match is case-sensitive, and a null kind throws NullPointerException here.
        if (kind.equals("desktop"))
        {
            return new Event();
        }
        throw new SDKException.PluginNotFound("CrystalEnterprise.Event" + "." + (kind));
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65121), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }

}
