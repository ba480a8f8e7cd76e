/*
 * Declares the audit details of the deprecated configuration as a set, listing their IDs and
 * fetching one detail by Integer ID.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.Set;

/**
 * The IAuditDetails plugin API.
 */
public interface IAuditDetails extends ISDKSet
{
	public Set getIDs();
	public IAuditDetail getDetail(Integer detailID);
}
