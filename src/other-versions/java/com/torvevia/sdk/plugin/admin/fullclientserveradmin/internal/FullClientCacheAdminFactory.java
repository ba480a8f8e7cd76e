/*
 * Builds the cache admin plugin for a plugin ID and supplies the plugin's localized display name.
 */
package com.torvevia.sdk.plugin.admin.fullclientserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class FullClientCacheAdminFactory
    implements IPluginFactory
{
  public Object makePlugin(String pluginID) throws SDKException
  {
    // Create appropriate admin object
    if ("admin".equals(pluginID))
    {
      // Only the exact, case-sensitive ID "admin" matches, and each call returns a new instance. A
      // null ID fails equals and throws PluginNotFound ending in ".null".
      return new FullClientCacheAdmin();
    }

    // if get here, didnt find a "admin"-- illegal pluginID
    throw new SDKException.PluginNotFound("CrystalEnterprise.FullClientCacheAdmin." + pluginID);
  }

  public String getLocalizedName(Locale locale)
  {
    // The message key 65078 is turned into a string and looked up for the given locale.
    return ServerMsgResourcesBundle.getString(Integer.toString(65078), locale);
  }
}
