/*
 * Plugin factory that returns a new ServiceContainer only when kind is exactly "desktop"
 * (case-sensitive; a null kind throws NullPointerException from equals) and throws PluginNotFound
 * for any other kind. The display name is looked up in a message bundle by numeric ID.
 */
package com.torvevia.sdk.plugin.desktop.servicecontainer.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class ServiceContainerFactory implements IPluginFactory
{

	public Object makePlugin(String kind) throws SDKException
	{
		if (kind.equals("desktop"))
		{
			return new ServiceContainer();
		}
		else
		{
			String plugin = "CrystalEnterprise.ServiceContainer." + kind;
			throw new SDKException.PluginNotFound(plugin);
		}
	}

	public String getLocalizedName(Locale locale)
	{
		String id = Integer.toString(65015);
		return ServerMsgResourcesBundle.getString(id, locale);
	}

	public String getLocalizedDescription(Locale locale)
	{
		return "";
	}
}
