/*
 * Plugin factory that returns a new Excel object only for the "desktop" kind and throws
 * PluginNotFound otherwise. Its name comes from the server message bundle and its description is
 * empty.
 */
package com.dranetor.sdk.plugin.desktop.excel.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class ExcelFactory implements IPluginFactory
{
    // Constructor
    public ExcelFactory()
    {

    }

    // Implementation of IPluginFactory
    public Object makePlugin(String kind) throws SDKException
    {
        // Any kind other than exactly "desktop", including a different case, is rejected, and a
        // null kind throws NullPointerException.
        if (kind.equals("desktop"))
        {
            return new Excel();
        }
        throw new SDKException.PluginNotFound("CrystalEnterprise.Excel" + "." + (kind));
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(60069), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }

}
