/*
 * Plugin factory whose makePlugin returns a new StreamWorkIntegration only for protocol "desktop",
 * compared case-sensitively, and throws PluginNotFound otherwise. The localized name comes from a
 * message bundle by numeric ID, and getLocalizedDescription supplies no text.
 */
package com.torvevia.sdk.plugin.desktop.streamworkintegration.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * StreamWorkIntegrationFactory implements IPluginFactory. 
 */
public class StreamWorkIntegrationFactory implements IPluginFactory 
{
	
	/*
	 * (non-Javadoc)
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedDescription(java.util.Locale)
	 */
	public String getLocalizedDescription(Locale locale) 
	{
		return null;
	}


	/*
	 * (non-Javadoc)
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(java.util.Locale)
	 */
	public String getLocalizedName(Locale locale) 
	{
		String id = Integer.toString(61919);
		return ServerMsgResourcesBundle.getString(id, locale);
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
	 */
	public Object makePlugin(String protocol) throws SDKException 
	{
		if (protocol.equals("desktop"))
		{
      		return new StreamWorkIntegration();
		}
		else
		{
			// The reported name is PROGID followed directly by the protocol, with no separator, so
			// a protocol such as "web" is joined straight onto the last word of PROGID.
			throw new SDKException.PluginNotFound(StreamWorkIntegration.PROGID + protocol);
		}
	}
	
}
