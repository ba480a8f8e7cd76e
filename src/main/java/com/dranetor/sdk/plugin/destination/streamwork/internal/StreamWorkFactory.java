package com.dranetor.sdk.plugin.destination.streamwork.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * The Factory implementation for building the SAP StreamWork InfoStore
 * plugin.
 */
public class StreamWorkFactory implements IPluginFactory {
	
	/**
	 * Public no-argument constructor used to build the factory.
	 */
	public StreamWorkFactory() {
		super();
	}
	
	/**
	 * Constructs the requested plugin, ie "desktop"
	 * @param id - Type of StreamWork plugin to build, i.e. "desktop" for
	 * 			   SAP StreamWork plugin
	 * @return <code>Object</code> 
	 * @throws SDKException A com.dranetor.sdk.exception.SDKException.
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(String)
	 */
	public Object makePlugin(String id) throws SDKException {
		// Only "desktop" is known. Any other id throws PluginNotFound with the full name, for
		// example "CrystalEnterprise.StreamWork.server". A null id throws NullPointerException.
		if (id.equals("desktop")) {
			return new StreamWork();
		} else {
			throw new SDKException.PluginNotFound("CrystalEnterprise.StreamWork." + id);
		}
	}
	
	/**
	 * Returns localized name for streamwork plugin
	 * @param locale - locale in which we want the text
	 * @return <code>String</code> - localized name of streamwork plugin
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(Locale)
	 */
	public String getLocalizedName(Locale locale) {
		// The name is read from the server message bundle under a fixed numeric key.
		return ServerMsgResourcesBundle.getString(Integer.toString(61919), locale);
	}

	/**
	 * Returns localized description for streamwork plugin
	 * @param locale - locale in which we want the text
	 * @return <code>String</code> - description for streamwork plugin
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedDescription(Locale)
	 */
	public String getLocalizedDescription(Locale locale) {
		return "";
	}
}
