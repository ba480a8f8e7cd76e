/*
 * The received alert notifications, with the set of recipient IDs, lookup by integer ID and
 * removal by ID.
 */
package com.torvevia.sdk.plugin.desktop.common;

import java.util.Set;

/**
 * The IReceivedAlertNotifications plugin API.
 */
public interface IReceivedAlertNotifications
{
	public Set<Integer> getRecipientIDs();
	public IReceivedAlertNotification get( int id );
	public boolean remove(int id);
}
