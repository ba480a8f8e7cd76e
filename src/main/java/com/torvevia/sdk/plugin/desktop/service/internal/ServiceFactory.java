/*
 * Creates Service objects for the plugin manager when asked for the "desktop" kind, and reports a
 * fixed name and an empty description.
 */
package com.torvevia.sdk.plugin.desktop.service.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Makes the desktop plugin objects of kind Service.
 */
public class ServiceFactory implements IPluginFactory
{
	public Object makePlugin(String kind) throws SDKException
	{
		if (kind.equals("desktop"))
		{
			return new Service();
		}
		// Any other kind throws PluginNotFound, and a null kind throws NullPointerException before
		// any check.
		throw new SDKException.PluginNotFound("CrystalEnterprise.Service." + kind);
	}

	public String getLocalizedName(Locale locale)
	{
		return "Service";
	}

	public String getLocalizedDescription(Locale locale)
	{
		return "";
	}
}
