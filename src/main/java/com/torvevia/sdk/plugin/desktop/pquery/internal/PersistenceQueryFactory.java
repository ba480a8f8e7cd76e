package com.torvevia.sdk.plugin.desktop.pquery.internal;

import com.torvevia.sdk.plugin.desktop.aacommon.AAPluginFactoryBase;
import com.dranetor.sdk.exception.SDKException;

public class PersistenceQueryFactory extends AAPluginFactoryBase {

	public PersistenceQueryFactory(){
		super();
	}

	@Override
	public Object makePlugin(String kind) throws SDKException {

		// Comparing from the literal lets a null kind fall through to PluginNotFound instead of
		// throwing NullPointerException.
		if("desktop".equals(kind))
		{
			return new PersistenceQueryImpl();
		} else {
			//exception this factory only knows how to create clientKind as "desktop" and not as "kind".
			throw new SDKException.PluginNotFound("CrystalEnterprise.pQuery." + kind );
		}
	}
}
