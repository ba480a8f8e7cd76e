/*
 * Plugin factory that creates the desktop QaaWS object and supplies its localized display name.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
* The implementation of the {@link IPluginFactory} interface.
*/	
public class QaaWSFactory implements IPluginFactory
{
	/**
	* The empty constructor
	*/	
    public QaaWSFactory()
    {
    }

    public Object makePlugin(String type) throws SDKException
    {
        // Only the "desktop" type is supported. Any other type raises PluginNotFound, and a null
        // type fails on the equals call.
        if(type.equals("desktop")) 
        {
            return new QaaWS();
        } 
        else 
        {
            throw new SDKException.PluginNotFound("CrystalEnterprise.QaaWS." + type);
        }
    }

	public String getLocalizedName(Locale locale)
	{
		String resourceID = Integer.toString(65084); 
		// The name text comes from the server message bundle for the given locale.
		return ServerMsgResourcesBundle.getString(resourceID, locale);
	}

	public String getLocalizedDescription(Locale locale)
	{
		return "";
	}
	
}
