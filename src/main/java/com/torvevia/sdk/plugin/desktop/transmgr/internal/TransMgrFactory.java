package com.torvevia.sdk.plugin.desktop.transmgr.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * This class implements the IPluginFactory interface for creating TransMgr plugins.
 */

public class TransMgrFactory implements IPluginFactory
{
	public TransMgrFactory()
	{	}

	/**
	 * Creates a TransMgr for the "desktop" type; any other type is reported as not found.
	 */
    public Object makePlugin(String infoObjectType)
        throws SDKException
	{
		Object plugin = null;
        // Only the exact, case-sensitive string "desktop" yields a plugin. A null type throws
        // NullPointerException here instead of PluginNotFound.
        if (infoObjectType.equals("desktop"))
        {
			plugin = new TransMgr();
		}
		else
		{
			// The message names the full plugin key, for example
			// "CrystalEnterprise.TransMgr.report" for the type "report".
			SDKException e = new SDKException.PluginNotFound("CrystalEnterprise.TransMgr."+infoObjectType);
			throw e;
		}
		return plugin;
	}//end of PluginFactory->makePlugin

	// international methods
	public String getLocalizedName(Locale loc)
	{
		String msg = null;
		// resource ID of the localized name
		msg = ServerMsgResourcesBundle.getString(Integer.toString(65206), loc);
		return msg;
	}

	public String getLocalizedDescription(Locale loc)
	{
		String msg = null;
		// resource ID of the localized description
		msg = ServerMsgResourcesBundle.getString(Integer.toString(65207), loc);
		return msg;
	}
}//end of PluginFactory implementation class
