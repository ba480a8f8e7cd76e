/*
 * Declares an audit event: whether it is enabled, its level and category, and, for a given detail
 * ID, whether that detail is needed, supported or mandatory.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import com.torvevia.sdk.plugin.desktop.common.IIdMLDescription;
/**
 * The IAuditEvent plugin API.
 */
public interface IAuditEvent extends IIdMLDescription
{
	public boolean isEnabled();
	public boolean isNeeded(int detailId);
	public boolean isSupported(int detailId);
	public boolean isMandatory(int detailId);
	public int getAuditLevel();
	public int getAuditCategory();
}
