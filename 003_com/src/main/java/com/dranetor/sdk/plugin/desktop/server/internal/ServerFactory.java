package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Makes the desktop plugin objects of kind Server.
 */
public class ServerFactory implements IPluginFactory
{
	public Object makePlugin(String kind) throws SDKException
	{
		if (kind.equals("desktop"))
		{
			return new Server();
		}
		throw new SDKException.PluginNotFound("CrystalEnterprise.Server." + kind);
	}

	public String getLocalizedName(Locale locale)
	{
		return "Server";
	}

	public String getLocalizedDescription(Locale locale)
	{
		return "";
	}
}
