package com.torvevia.sdk.plugin.desktop.licenserestriction;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.properties.ISDKList;

/**
 * The IRestrictedRights plugin API, as its implementation offers.
 */
public interface IRestrictedRights extends ISDKList<IRestrictedRight>
{
	public IRestrictedRight getRestrictedRight(RightDescriptor rightDesc) throws SDKException;
}
