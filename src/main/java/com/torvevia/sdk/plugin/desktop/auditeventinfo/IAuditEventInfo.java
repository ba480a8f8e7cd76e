package com.torvevia.sdk.plugin.desktop.auditeventinfo;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The IAuditEventInfo plugin API, as its implementation offers.
 */
public interface IAuditEventInfo extends IInfoObject
{
	public IAuditEvents getAuditEvents();
	public IAuditDetails getAuditDetails();
}
