package com.torvevia.sdk.plugin.desktop.auditeventinfo;

/**
 * One auditable detail of the deprecated audit configuration.
 */
public interface IAuditDetail
{
	public int getID();
}
