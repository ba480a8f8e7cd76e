package com.dranetor.sdk.plugin.authentication.secwinad.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class SecWinADFactory implements IPluginFactory{
	public Object makePlugin(String kind) throws SDKException
	{
		// Only the kinds "auth" and "desktop" are known. Any other kind throws PluginNotFound with the
		// prefix "secWinAD.", and a null kind throws NullPointerException.
		if (kind.equals("auth"))
		{
			return new SecWinADAuthentication();
		}
		else if (kind.equals("desktop"))
		{
			return new SecWinADDesktop();
		}
		throw new SDKException.PluginNotFound("secWinAD."+kind);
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
