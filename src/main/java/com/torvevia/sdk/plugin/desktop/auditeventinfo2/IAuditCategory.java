/*
 * Declares an audit category: a described entry that lists the IDs of audit events.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import com.torvevia.sdk.plugin.desktop.common.IIdMLDescription;
import java.util.Set;

/**
 * The IAuditCategory plugin API.
 */
public interface IAuditCategory extends IIdMLDescription
{
	public Set<Integer> getEventIDs();
}
