/*
 * Declares whether the Trans Manager object shows the powered-by logo, with a getter that can
 * throw SDKException and a setter.
 */
package com.torvevia.sdk.plugin.desktop.transmgr;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The Trans Manager application object.
 */
public interface ITransMgr extends IInfoObject
{
	public boolean isPoweredByLogoShown() throws SDKException;

	public void setPoweredByLogoShown(boolean bUsePwrBy);
}
