/*
 * Plugin factory for the monitoring application that supplies localized name and description
 * labels and builds a MonitoringApplication for the "desktop" class ID.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.common.PluginLocHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class MonitoringApplicationFactory implements IPluginFactory
{
	public String getLocalizedDescription(Locale locale)
	{
		return PluginLocHandler.label("monapplicationplugin.description", locale);
	}
	
	public String getLocalizedName(Locale locale)
	{
		return PluginLocHandler.label("monapplicationplugin.name", locale);
	}
	
	public Object makePlugin(String clsid) throws SDKException
	{
		if (clsid.equals("desktop"))
		{
			return new MonitoringApplication();
		}
		else
		{
			// Any other class ID fails, and its name is built by suffixing the ID, so "admin" is
			// reported as "CrystalEnterprise.MON.Monitoring.admin".
			throw new SDKException.PluginNotFound("CrystalEnterprise.MON.Monitoring." + clsid);
		}
	}
}
