package com.torvevia.sdk.plugin.desktop.pioneer.internal;

import com.torvevia.sdk.plugin.desktop.aacommon.AAPluginFactoryBase;
import com.dranetor.sdk.exception.SDKException;

public class PioneerFactory extends AAPluginFactoryBase {

	/**
	 * Constructs the plugin of the specified type.
	 * @param kind the plugin kind
	 * @return the newly created plugin.
	 * @throws com.dranetor.sdk.exception.SDKException
	 */
	@Override
	public Object makePlugin(final String kind) throws SDKException 
	{
		// A null kind throws NullPointerException here. Any kind other than "desktop" ends in
		// PluginNotFound, which names the kind.
		if(kind.equals("desktop"))
		{
			return new Pioneer();
		}
		else
		{
			// only the desktop kind is supported
			throw new SDKException.PluginNotFound("CrystalEnterprise.Pioneer." + kind);
		}
	}

}
