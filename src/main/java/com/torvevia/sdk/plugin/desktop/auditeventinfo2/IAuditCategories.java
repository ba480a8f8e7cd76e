/*
 * Declares the audit categories as a set, listing their int IDs and fetching one category by ID.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.Set;

/**
 * The IAuditCategories plugin API.
 */
public interface IAuditCategories extends ISDKSet
{
	public Set<Integer> getIDs();
	public IAuditCategory getCategory(int catID);
}
