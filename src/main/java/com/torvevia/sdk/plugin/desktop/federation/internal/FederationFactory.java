/*
 * Creates the federation plugin object for a plugin manager. Only the local name "desktop" returns
 * a new Federation, and any other name throws PluginNotFound. The display name comes from a server
 * message resource bundle, and the description is always empty.
 */
package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class FederationFactory implements IPluginFactory
{
	public Object makePlugin(String localName)
		throws SDKException
	{
		// equals is called on localName, so a null name throws NullPointerException instead of
		// PluginNotFound.
		if (localName.equals("desktop"))
		{
			return new Federation();
		}
		else
		{
			throw new SDKException.PluginNotFound("CrystalEnterprise.Federation." + localName);
		}
	}
	
	public String getLocalizedName(Locale locale)
	{
        return ServerMsgResourcesBundle.getString(Integer.toString(65038), locale);
	}

	public String getLocalizedDescription(Locale locale)
	{
		return "";
	}

}
