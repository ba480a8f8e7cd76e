package com.torvevia.sdk.plugin.desktop.clientaction.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * This is the factory for the ClientAction family.
 * 
 *
 */

public class ClientActionFactory implements IPluginFactory
{
/**
 * Creates a plugin instance.
 * 
 * @param type
 *            type of the plugin.
 * @throws SDKException.PluginNotFound
 *             if the plugin mapping can't be found.
 */
public Object makePlugin(String type) throws SDKException
{
    // Only "desktop" is mapped. A null type throws NullPointerException here.
    if (type.equals("desktop"))
    {
        return new ClientAction();
    }
    // The unknown type is reported under its full plugin name, so type "web" gives
    // "CrystalEnterprise.ClientAction.web".
    throw new SDKException.PluginNotFound(new StringBuffer().append("CrystalEnterprise.ClientAction.").append(type).toString());
}

/**
 * Method used to get the localized name of the plugin object.
 * 
 * @param locale
 *            Locale object.
 * @return String representing the localized name of the plugin object.
 */
public String getLocalizedName(Locale locale)
{
    // The message ID is looked up in the bundle by its decimal string form.
    return ServerMsgResourcesBundle.getString(Integer.toString(65058), locale);
}

/**
 * Method used to get the localized description of the plugin object.
 * 
 * @param locale
 *            Locale object.
 * @return String representing the localized description of the plugin object.
 */
public String getLocalizedDescription(Locale locale)
{
    // No localized description is available.
    return "";
}
}
