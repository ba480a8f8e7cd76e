package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

/**
 * The IAuditEvent plugin API, as its implementation offers.
 */
public interface IAuditEvent
{
	public boolean isEnabled();
	public boolean isNeeded(int detailId);
	public boolean isSupported(int detailId);
	public boolean isMandatory(int detailId);
	public int getAuditLevel();
	public int getAuditCategory();
}
