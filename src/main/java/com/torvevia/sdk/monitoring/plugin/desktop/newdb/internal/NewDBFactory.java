/*
 * makePlugin builds a new NewDB only for the "desktop" extension and otherwise throws
 * PluginNotFound with the program ID plus the extension, for example
 * "CrystalEnterprise.MON.NewDB.web". Both localized text methods return null.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.newdb.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class NewDBFactory implements IPluginFactory {
	public String getLocalizedDescription(Locale locale) {
		return null;
	}

	public String getLocalizedName(Locale locale) {
		return null;
	}

	public Object makePlugin(String extension) throws SDKException {
		if (extension.equals("desktop"))
			return new NewDB();
		else
			throw new SDKException.PluginNotFound("CrystalEnterprise.MON.NewDB."
					+ extension);
	}

}
