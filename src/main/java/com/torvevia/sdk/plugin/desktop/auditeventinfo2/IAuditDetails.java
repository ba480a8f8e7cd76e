/*
 * Declares the audit details as a set, listing their int IDs and fetching one detail by ID.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.Set;

/**
 * The IAuditDetails plugin API.
 */
public interface IAuditDetails extends ISDKSet
{
	public Set<Integer> getIDs();
	public IAuditDetail getDetail(int detailID);
}
