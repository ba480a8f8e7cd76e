/*
 * Reads and writes the show-powered-by-logo flag of a TransMgr info object as a Boolean property
 * stored through AbstractInfoObject.
 */
package com.torvevia.sdk.plugin.desktop.transmgr.internal;

import com.torvevia.sdk.plugin.desktop.transmgr.ITransMgr;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Trans Manager info object.
 */

class TransMgr extends AbstractInfoObject implements ITransMgr
{
	public TransMgr()
	{}

	public boolean isPoweredByLogoShown() throws SDKException
	{
		IProperty p = getProperty(PropertyIDs.SI_SHOW_PWR_BY_LOGO);
		// An absent property raises PropertyNotFound rather than defaulting to false. The cast
		// relies on the Boolean that setPoweredByLogoShown stores.
		if (p == null) throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHOW_PWR_BY_LOGO);
		Boolean showPwrBy = (Boolean)p.getValue();
		return showPwrBy.booleanValue();
	}
	public void setPoweredByLogoShown(boolean bUsePwrBy)
	{
		setProperty(PropertyIDs.SI_SHOW_PWR_BY_LOGO, bUsePwrBy?Boolean.TRUE:Boolean.FALSE);
	}
}
