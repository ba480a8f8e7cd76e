package com.dranetor.sdk.plugin.authentication.secwinad.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class SecWinADFactory implements IPluginFactory{
	public Object makePlugin(String cuid) throws SDKException
	{
		// Only the ids "auth" and "desktop" are known. Any other id throws PluginNotFound with the
		// prefix "secWinAD.", and a null id throws NullPointerException.
		if (cuid.equals("auth"))
		{
			return new SecWinADAuthentication();
		}
		else if (cuid.equals("desktop"))
		{
			return new SecWinADDesktop();
		}
		throw new SDKException.PluginNotFound("secWinAD."+cuid);
	}
    
	public String getLocalizedName(Locale locale)
	{
		return ServerMsgResourcesBundle.getString(Integer.toString(65026),locale);
	}
	public String getLocalizedDescription(Locale locale)
	{
		return "";
	}
}
