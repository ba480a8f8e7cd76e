/*
 * Builds the plugin object for a requested kind and supplies its localized name and description;
 * only the "desktop" kind yields an instance.
 */
package com.torvevia.sdk.plugin.desktop.xcelsius.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class XcelsiusFactory implements IPluginFactory
{
  public Object makePlugin(String type) throws SDKException
  {
    // Matching is case-sensitive, and a null type throws NullPointerException.
    if (type.equals("desktop"))
      return (new Xcelsius());
    throw new SDKException.PluginNotFound("CrystalEnterprise.Xcelsius." + type);
  }

  public String getLocalizedName(Locale locale)
  {
    // The name is looked up by the decimal string of the message id.
    return (ServerMsgResourcesBundle.getString(Integer.toString(65016), locale));
  }

  public String getLocalizedDescription(Locale locale)
  {
    return ("");
  }
}
