package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Makes the DataConnection plugin object; the plugin manager finds it through its registry file.
 */
public class DataConnectionFactory implements IPluginFactory
{
  public Object makePlugin(String type) throws SDKException
  {
    if (type.equals("desktop"))
      return new DataConnectionImpl();
    throw new SDKException.PluginNotFound("CrystalEnterprise.DataConnection." + type);
  }

  /**
   * No localized name: the plugin manager falls back to the kind.
   */
  public String getLocalizedName(Locale locale)
  {
    return null;
  }
}
