/*
 * Plugin factory that creates a ClientActionUsage for the desktop plugin type and returns its
 * localized name from the server message bundle; the description is always empty.
 */
package com.torvevia.sdk.plugin.desktop.clientactionusage.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class ClientActionUsageFactory implements IPluginFactory
{
	public ClientActionUsageFactory()
	{
	}

	public Object makePlugin(String s) throws SDKException
	{
		// Any other type string throws PluginNotFound naming
		// "CrystalEnterprise.ClientActionUsage." plus that string, for example
		// "CrystalEnterprise.ClientActionUsage.web".
		if (s.equals("desktop"))
		{
			return new ClientActionUsage();
		}

		throw new SDKException.PluginNotFound("CrystalEnterprise.ClientActionUsage." + s);
	}

	public String getLocalizedName(Locale l)
	{
		return ServerMsgResourcesBundle.getString(Integer.toString(65060), l);
	}

	public String getLocalizedDescription(Locale locale)
	{
		return "";
	}
}
