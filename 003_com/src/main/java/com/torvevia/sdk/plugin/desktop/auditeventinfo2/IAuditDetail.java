package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

/**
 * The IAuditDetail plugin API, as its implementation offers.
 */
public interface IAuditDetail
{
	public boolean isEnabled();
	public boolean isSettable();
}
