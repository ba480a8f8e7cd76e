/*
 * Plugin factory for user objects: only the "desktop" kind builds a User, and the display name
 * comes from the server message bundle.
 */
package com.dranetor.sdk.plugin.desktop.user.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class UserFactory implements IPluginFactory
{
    /**
     * "desktop" builds a new User; any other kind is not found.
     */
    public Object makePlugin(String kind) throws SDKException
    {
        // The match is case-sensitive, and a null kind throws NullPointerException.
        if (kind.equals("desktop"))
        {
            return new User();
        }
        throw new SDKException.PluginNotFound("CrystalEnterprise.User." + kind);
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65125), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        // There is no description text.
        return "";
    }
}
