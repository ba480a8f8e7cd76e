package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import java.util.Set;

/**
 * The IAuditCategory plugin API, as its implementation offers.
 */
public interface IAuditCategory
{
	public Set<Integer> getEventIDs();
}
