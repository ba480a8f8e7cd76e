package com.torvevia.sdk.plugin.desktop.auditeventinfo;

/**
 * One auditable event of the deprecated audit configuration.
 */
public interface IAuditEvent
{
	public int getID();
}
