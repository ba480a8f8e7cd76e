/*
 * Declares the audit configuration object: its database connection, the catalogues of events,
 * details, levels and categories, the enabled event and detail IDs, the current audit level and a
 * delete-after-days setting.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import java.util.List;
import java.util.Set;

/**
 * The IAuditEventInfo plugin API.
 */
public interface IAuditEventInfo extends IInfoObject
{
	public IInfoObjectEventListener getInfoObjectEventListener( int type );
	public IAuditConnectionInfo getAuditConnectionInfo();
	public IAuditEvents getAuditEvents() throws SDKException;
	public IAuditDetails getAuditDetails() throws SDKException;
	public java.util.Set<Integer> getEnabledEventTypeIDs();
	public java.util.Set<Integer> getEnabledDetailTypeIDs() throws SDKException;
	public IAuditLevels getAuditLevels() throws SDKException;
	public IAuditCategories getAuditCategories() throws SDKException;
	public void setCurrentAuditLevel(int auditLevel) throws SDKException;
	public int getCurrentAuditLevel();
	public void setDeleteAfterNDays(int deleteAfterNDays) throws SDKException;
	public int getDeleteAfterNDays();
	public java.util.List getPreviousEnabledCustomAuditEvents() throws SDKException;
	/**
	 * AuditEventIntegerProps calls this with true each time an enabled event ID is actually added
	 * or removed.
	 */
	public void setEnabledEventsUpdated(boolean updated);
	/**
	 * AuditDetailIntegerProps calls this with true when, with its check on, a detail that is not
	 * settable is enabled or disabled.
	 */
	public void setEnableDisableUnsettableAuditDetails(boolean unsettable);
}
