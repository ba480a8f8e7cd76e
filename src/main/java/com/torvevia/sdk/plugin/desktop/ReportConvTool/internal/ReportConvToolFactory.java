package com.torvevia.sdk.plugin.desktop.ReportConvTool.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * This is the factory for the ReportConvTool family.
 *
 */

public class ReportConvToolFactory implements IPluginFactory
{
    
    /**
     * Creates a plugin instance.
     *
     * @param type type of the plugin.
     * @throws SDKException.PluginNotFound if the plugin mapping can't be found.
     */
    public Object makePlugin(String type) throws SDKException
    {
        // Only "desktop" is mapped. A null type throws NullPointerException here before any plugin
        // lookup.
        if (type.equals("desktop"))
        {
            return new ReportConvTool();
        }
    
        // The unknown type is reported under its full plugin name, so type "web" gives
        // "CrystalEnterprise.ReportConvTool.web".
        throw new SDKException.PluginNotFound(new StringBuffer().append("CrystalEnterprise.ReportConvTool.").append(type).toString());
    }

    
    /**
     * Method used to get the localized name of the plugin object.
     *
     * @param locale Locale object.
     * @return String representing the localized name of the plugin object.
     */
    public String getLocalizedName(Locale locale)
    {
        // The message ID is looked up in the bundle by its decimal string form.
        return ServerMsgResourcesBundle.getString(Integer.toString(65056), locale);
    }

    
    /**
     * Method used to get the localized description of the plugin object.
     *
     * @param locale Locale object.
     * @return String representing the localized description of the plugin object.
     */
    public String getLocalizedDescription(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(62131), locale);
    }

}
