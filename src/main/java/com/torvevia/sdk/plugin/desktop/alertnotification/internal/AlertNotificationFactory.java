/*
 * Creates the alert notification plugin object only for the "desktop" plugin name, and throws a
 * plugin-not-found exception naming the request for any other name. The display name comes from
 * the server message bundle by a numeric key. The description is always empty.
 */
package com.torvevia.sdk.plugin.desktop.alertnotification.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class AlertNotificationFactory implements IPluginFactory
{
	public Object makePlugin(String aPlugin) throws SDKException
	{
		// A null name throws NullPointerException, because equals is called on the argument.
		if (aPlugin.equals("desktop"))
		{
			return new AlertNotification();
		}
		throw new SDKException.PluginNotFound("CrystalEnterprise.AlertNotification." + aPlugin);
	}

	public String getLocalizedName(Locale aLocale)
	{
		// The locale selects the bundle translation for this fixed key.
		return ServerMsgResourcesBundle.getString(Integer.toString(65273), aLocale);
	}

	public String getLocalizedDescription(Locale aLocale)
	{
		// this is NOT a localized value
		return "";
	}

}
