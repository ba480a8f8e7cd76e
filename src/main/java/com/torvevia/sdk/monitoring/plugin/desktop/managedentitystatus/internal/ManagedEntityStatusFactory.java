/*
 * Creates the ManagedEntityStatus plugin for the "desktop" plugin id and supplies the plugin's
 * localized name and description, each looked up by a resource key for the requested locale.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.common.PluginLocHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Factory to produce instances of ManagedEntityStatus plugin.
 */
public class ManagedEntityStatusFactory implements IPluginFactory
{
	public String getLocalizedName(Locale locale)
    {
    		return ServerMsgResourcesBundle.getString(Integer.toString(65256), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
    		return PluginLocHandler.label("mestatusplugin.description",locale);
    }

    public Object makePlugin(String pluginId) throws SDKException
    {
    		// Only the exact, case-sensitive id "desktop" yields a plugin; a null id throws
    		// NullPointerException here, before any lookup.
    		if (pluginId.equals("desktop"))
    		{
          return new ManagedEntityStatus();
    		}
    		else
    		{
    			// Any other id is reported by appending it to the fixed prefix, so "mobile" yields
    			// a message ending in ".ManagedEntityStatus.mobile".
    			throw new SDKException.PluginNotFound("CrystalEnterprise.MON.ManagedEntityStatus."+pluginId);
    		}
    }
}
