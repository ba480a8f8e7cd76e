/*
 * Declares the auditable events as a set, listing their IDs and fetching one event by Integer ID.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.Set;

/**
 * The IAuditEvents plugin API.
 */
public interface IAuditEvents extends ISDKSet
{
	public Set getIDs();
	public IAuditEvent getEvent(Integer eventID);
}
