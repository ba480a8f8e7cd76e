/*
 * Plugin factory for monitoring events that returns localized labels and builds a MonitoringEvent
 * only for the "desktop" class ID.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringevent.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.common.PluginLocHandler;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringevent.IMonitoringEvent;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class MonitoringEventFactory implements IPluginFactory
{
	public String getLocalizedDescription(Locale locale)
	{
		return PluginLocHandler.label("moneventplugin.description", locale);
	}

	public String getLocalizedName(Locale locale)
	{
		return PluginLocHandler.label("moneventplugin.name", locale);
	}

	public Object makePlugin(String clsid) throws SDKException
	{
		// Other IDs throw PluginNotFound named from the event's prog ID, so "server" gives
		// "CrystalEnterprise.MON.MonitoringEvent.server"; a null ID throws NullPointerException
		// from equals.
		if (clsid.equals("desktop"))
			return new MonitoringEvent();
		else
			throw new SDKException.PluginNotFound(IMonitoringEvent.SPECIFIC_PROGID + "." + clsid);
	}

}
