/*
 * Plugin factory that builds a WebService info object for the desktop client type, takes its
 * localized name from the server message bundle, and gives an empty description.
 */
package com.torvevia.sdk.plugin.desktop.webservice.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class WebServiceFactory
	implements IPluginFactory
{

	/**
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(String)
	 */
	public Object makePlugin(String clientType) throws SDKException
	{
		// only desktop is supported
		if (clientType.equals("desktop"))
		{
			return new WebService();
		}
		// Any other client type, including "Desktop" in different case, is rejected with
		// PluginNotFound naming the requested type. A null clientType throws NullPointerException
		// at equals.
		throw new SDKException.PluginNotFound("CrystalEnterprise.WebService." + clientType);
	}

	/**
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(Locale)
	 */
	public String getLocalizedName(Locale loc)
	{
		return ServerMsgResourcesBundle.getString(Integer.toString(65296), loc);
	}

	/**
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedDescription(Locale)
	 */
	public String getLocalizedDescription(Locale loc)
	{
		return "";
	}

}
