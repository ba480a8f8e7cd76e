package com.torvevia.sdk.plugin.desktop.auditeventinfo;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.Set;

/**
 * The IAuditDetails plugin API, as its implementation offers.
 */
public interface IAuditDetails extends ISDKSet
{
	public Set getIDs();
	public IAuditDetail getDetail(Integer detailID);
}
