/*
 * Plugin factory that returns a new FavoritesFolder only for the exact kind "desktop" and rejects
 * every other kind with PluginNotFound. Its localized name comes from the server message bundle
 * and its description is empty.
 */
package com.dranetor.sdk.plugin.desktop.favoritesfolder.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class FavoritesFolderFactory implements IPluginFactory
{
      // constructor
    public FavoritesFolderFactory()
    {

    }

    // Implementation of IPluginFactory
    public Object makePlugin(String kind) throws SDKException
    {
        if (kind.equals("desktop"))
        {
            return new FavoritesFolder();
        }
        // The exception text names the type prefix followed by the kind that was asked for, so
        // callers can see which kind failed.
        throw new SDKException.PluginNotFound("CrystalEnterprise.FavoritesFolder" + "." + (kind));
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65128), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }
}
