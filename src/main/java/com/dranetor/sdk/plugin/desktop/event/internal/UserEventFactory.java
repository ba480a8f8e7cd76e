package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class UserEventFactory implements IPluginFactory
{
    public UserEventFactory()
    {

    }

    // Implementation of IPluginFactory
    public Object makePlugin(String kind) throws SDKException
    {
        // Only "desktop" yields a UserEvent; other kinds throw, and a null kind throws
        // NullPointerException.
        if (kind.equals("desktop"))
        {
            return new UserEvent();
        }
        // The error names "CrystalEnterprise.UserEvent.<kind>" for the requested kind.
        throw new SDKException.PluginNotFound("CrystalEnterprise.UserEvent" + "." + (kind));
    }

    public String getLocalizedName(Locale locale)
    {
        // The key is the number as text, "65278".
        return ServerMsgResourcesBundle.getString(Integer.toString(65278), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }

}
