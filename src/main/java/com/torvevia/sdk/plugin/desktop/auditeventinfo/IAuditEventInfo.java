/*
 * Declares the deprecated audit configuration object, which returns its auditable events and its
 * auditable details as two sets.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The IAuditEventInfo plugin API.
 */
public interface IAuditEventInfo extends IInfoObject
{
	public IAuditEvents getAuditEvents();
	public IAuditDetails getAuditDetails();
}
