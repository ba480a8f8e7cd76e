/*
 * Declares an audit level: a described entry that lists the IDs of audit events.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import com.torvevia.sdk.plugin.desktop.common.IIdMLDescription;
import java.util.Set;

/**
 * The IAuditLevel plugin API.
 */
public interface IAuditLevel extends IIdMLDescription
{
	public java.util.Set<Integer> getEventIDs();
}
