/*
 * Builds EnterpriseNode objects for the plugin manager.
 */
package com.torvevia.sdk.plugin.desktop.enterprisenode.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Makes the desktop plugin objects of kind EnterpriseNode.
 */
public class EnterpriseNodeFactory implements IPluginFactory
{
	public Object makePlugin(String kind) throws SDKException
	{
		// Only the kind "desktop" is served; any other kind throws PluginNotFound, with that kind
		// appended to the full plugin name.
		if (kind.equals("desktop"))
		{
			return new EnterpriseNode();
		}
		throw new SDKException.PluginNotFound("CrystalEnterprise.EnterpriseNode." + kind);
	}

	public String getLocalizedName(Locale locale)
	{
		return "EnterpriseNode";
	}

	public String getLocalizedDescription(Locale locale)
	{
		return "";
	}
}
