/*
 * Keeps alert subscriptions by integer object ID, which can be listed, looked up, added and
 * removed.
 */
package com.torvevia.sdk.plugin.desktop.common;

import java.util.Set;

/**
 * The IAlertSubscriptions plugin API.
 */
public interface IAlertSubscriptions
{
	public Set<Integer> getAlertSubscriptionIDs();
	public IAlertSubscription get(int objID);
	public IAlertSubscription add(int objID);
	public boolean remove(int objID);
}
