/*
 * Plugin factory for the logical group. makePlugin returns a new LogicalGroup only when the server
 * technology is exactly "desktop". Any other value raises PluginNotFound, with the technology
 * appended to the plugin name. A null argument fails in equals. The localized name comes from the
 * shared server message bundle, and the description is always empty.
 */
package com.torvevia.sdk.plugin.desktop.logicalgroup.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * An implementation of the {@link IPluginFactory} Plugin Factory interface for the
 * creation of -{@link com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup} PlugIn(s)
 */
public class LogicalGroupFactory implements IPluginFactory
{
  /**
   * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
   */
  public Object makePlugin(String strServerTechnology) throws SDKException
  {
    Object obj = null;

    // The comparison is exact and case-sensitive, so "Desktop" is rejected.
    if (strServerTechnology.equals("desktop"))
    {
      obj = new LogicalGroup();
    }
    else
    {
      throw new SDKException.PluginNotFound("CrystalEnterprise.LogicalGroup." + strServerTechnology);
    }

    return obj;
  }

  /**
   * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(java.util.Locale)
   */
  public String getLocalizedName(Locale locale)
  {
    // The numeric key is converted to a string before the bundle lookup for the requested locale.
    return ServerMsgResourcesBundle.getString(Integer.toString(65261), locale);
  }

  /**
   * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedDescription(java.util.Locale)
   */
  public String getLocalizedDescription(Locale locale)
  {
    return "";
  }
}
