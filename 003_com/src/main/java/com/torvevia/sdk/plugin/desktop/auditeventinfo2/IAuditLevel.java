package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import java.util.Set;

/**
 * The IAuditLevel plugin API, as its implementation offers.
 */
public interface IAuditLevel
{
	public java.util.Set<Integer> getEventIDs();
}
