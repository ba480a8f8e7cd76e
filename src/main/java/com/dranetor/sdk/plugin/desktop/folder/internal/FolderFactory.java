/*
 * Plugin factory that returns a new Folder only for the "desktop" kind and throws PluginNotFound
 * for any other kind. Its name is looked up in the server message bundle for the locale, and its
 * description is empty.
 */
package com.dranetor.sdk.plugin.desktop.folder.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class FolderFactory implements IPluginFactory
{
	// Constructor
	public FolderFactory()
	{

	}

	// Implementation of IPluginFactory
	public Object makePlugin(String kind) throws SDKException
    {
		if (kind.equals("desktop"))
		{
			return new Folder();
		}
        throw new SDKException.PluginNotFound("CrystalEnterprise.Folder" + "." + (kind));
	}

	public String getLocalizedName(Locale locale)
	{
		return ServerMsgResourcesBundle.getString(Integer.toString(65030), locale);
	}

	public String getLocalizedDescription(Locale locale)
	{
		return "";
	}

}
