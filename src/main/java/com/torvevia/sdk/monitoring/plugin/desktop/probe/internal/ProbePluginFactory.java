/*
 * Supplies the probe info object plugin to the plugin manager. The localized name and description
 * come from ProbeLocHandler after it is set to the requested locale, and makePlugin builds a
 * ProbeInfoObject for the "desktop" type.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.probe.internal;

import com.torvevia.sdk.monitoring.probe.common.ProbeLocHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class ProbePluginFactory implements IPluginFactory {

	public String getLocalizedDescription(Locale locale) {
		ProbeLocHandler.init(locale);
		return ProbeLocHandler.label("ProbePluginDesc");
	}


	public String getLocalizedName(Locale locale) {
		ProbeLocHandler.init(locale);
		return ProbeLocHandler.label("ProbeInfoObjectName");
	}

	public Object makePlugin(String type) throws SDKException {
		// Any other type, such as "web", fails with PluginNotFound naming
		// "Monitoring.ProbeInfoObjectweb", and a null type throws NullPointerException.
		if (type.equals("desktop"))
			return new ProbeInfoObject();

		throw new SDKException.PluginNotFound("Monitoring.ProbeInfoObject" + type);
	}

}
