/*
 * Declares the auditable events as a set, listing their int IDs and fetching one event by ID.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.Set;

/**
 * The IAuditEvents plugin API.
 */
public interface IAuditEvents extends ISDKSet
{
	public java.util.Set<Integer> getIDs();
	public IAuditEvent getEvent(int id);
}
