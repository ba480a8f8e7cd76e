package com.dranetor.sdk.plugin.desktop.word.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class WordFactory implements IPluginFactory {
	/**
	 * public empty constructor
	 */
	public WordFactory() {
	}

	/**
	 * returns CrystalEnterprise plugin object for the specified plugin type.
	 * 
	 * @param type
	 *            plugin type
	 * @return Word object
	 * @throws SDKException
	 */
	public Object makePlugin(String type) throws SDKException {
		// Only "desktop" is supported, and a null type throws NullPointerException. Any other type
		// throws PluginNotFound named "CrystalEnterprise.Word.<type>", e.g.
		// "CrystalEnterprise.Word.viewer".
		if (type.equals("desktop")) {
			return new Word();
		}

		// throw an exception for all other plugin types
		throw new SDKException.PluginNotFound("CrystalEnterprise."
				+ "Word" + "." + type);
	}
	
	/**
	 * For clients to display plugin's name to end user
	 * 
	 * @param locale
	 *            Locale object
	 * @return the localized name of the plugin
	 */
	public String getLocalizedName(Locale locale) {
		// The resource key is resolved for the given locale.
		return ServerMsgResourcesBundle.getString("60070" /* Word Plugin */,
				locale);
	}

	/**
	 * For Clients to display plugin's description to end user
	 * 
	 * @param locale
	 *            Locale object
	 * @return the localized description of the plugin
	 */
	public String getLocalizedDescription(Locale locale) {
		// No description is provided; callers get an empty string, never null.
		return "";
	}

}
