/*
 * Declares the audit levels as a set, listing their int IDs and fetching one level by ID.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.Set;

/**
 * The IAuditLevels plugin API.
 */
public interface IAuditLevels extends ISDKSet
{
	public java.util.Set<Integer> getIDs();
	public IAuditLevel getLevel(int levelID);
}
