/*
 * Plugin factory that returns a new FileEvent only for the "desktop" kind and throws
 * PluginNotFound otherwise. It looks up its name by a numeric key in the server message bundle and
 * has an empty description.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class FileEventFactory implements IPluginFactory
{
    public FileEventFactory()
    {

    }

    // Implementation of IPluginFactory
    public Object makePlugin(String kind) throws SDKException
    {
        if (kind.equals("desktop"))
        {
            return new FileEvent();
        }
        // The message is a fixed type prefix, a dot, then the requested kind, so asking for kind
        // "web" gives a message ending in ".web".
        throw new SDKException.PluginNotFound("CrystalEnterprise.FileEvent" + "." + (kind));
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65277), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }
}
