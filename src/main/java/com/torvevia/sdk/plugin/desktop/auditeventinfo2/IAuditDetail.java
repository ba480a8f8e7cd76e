/*
 * Declares an audit detail that reports whether it is enabled and whether it is settable.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import com.torvevia.sdk.plugin.desktop.common.IIdMLDescription;
/**
 * The IAuditDetail plugin API.
 */
public interface IAuditDetail extends IIdMLDescription
{
	public boolean isEnabled();
	/**
	 * AuditDetailIntegerProps calls this when enabled details change.
	 */
	public boolean isSettable();
}
