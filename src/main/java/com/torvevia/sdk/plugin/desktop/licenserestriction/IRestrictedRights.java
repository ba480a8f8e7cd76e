package com.torvevia.sdk.plugin.desktop.licenserestriction;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.properties.ISDKList;

/**
 * The rights a licence restriction restricts, looked up by right descriptor.
 */
public interface IRestrictedRights extends ISDKList<IRestrictedRight>
{
	public IRestrictedRight getRestrictedRight(RightDescriptor rightDesc) throws SDKException;
	public IRestrictedRight get(Object key);
}
