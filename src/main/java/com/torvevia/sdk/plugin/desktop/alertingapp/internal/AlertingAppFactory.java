/*
 * Creates the alerting app plugin object when asked for the "desktop" plugin, and throws a
 * plugin-not-found exception naming the request for any other name. The display name and
 * description come from the server message bundle, looked up by numeric string keys for the given
 * locale.
 */
package com.torvevia.sdk.plugin.desktop.alertingapp.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class AlertingAppFactory implements IPluginFactory
{
	public Object makePlugin(String aPlugin) throws SDKException
	{
		// A null name throws NullPointerException here, because equals is called on the argument.
		if (aPlugin.equals("desktop"))
		{
			return new AlertingApp();
		}
		// For example, a request for "web" throws with the requested name appended to the message.
		throw new SDKException.PluginNotFound("CrystalEnterprise.Alerting." + aPlugin);
	}

	public String getLocalizedName(Locale aLocale)
	{
		return ServerMsgResourcesBundle.getString(Integer.toString(65274), aLocale);
	}

	public String getLocalizedDescription(Locale aLocale)
	{
		return ServerMsgResourcesBundle.getString(Integer.toString(65306), aLocale);
	}

}
