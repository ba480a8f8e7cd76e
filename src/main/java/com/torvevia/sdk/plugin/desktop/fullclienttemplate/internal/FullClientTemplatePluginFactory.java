/*
 * Supplies the plugin manager with the full-client template's plugin. makePlugin creates a new
 * FullClientTemplateImpl only when asked for the "desktop" type. The localized name comes from a
 * server message looked up by its numeric key for the locale, and the description is always empty.
 */
package com.torvevia.sdk.plugin.desktop.fullclienttemplate.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class FullClientTemplatePluginFactory implements IPluginFactory
{
    public FullClientTemplatePluginFactory()
    {
    }

    public Object makePlugin(String type) throws SDKException
    {
        // The comparison is exact and case-sensitive, and a null type throws NullPointerException
        // before PluginNotFound can be raised.
        if (type.equals("desktop"))
        {
            return new FullClientTemplateImpl();
        }
        else
        {
            throw new SDKException.PluginNotFound("CrystalEnterprise.FullClientTemplate." + type);
        }
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65083), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }
}
