/*
 * A set of per-subscriber recipient groups that can also be added to and removed from by
 * subscriber ID.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import java.util.Set;

/**
 * The alert trigger's recipients, per subscriber.
 */
interface ITriggerAlertPersonalizations extends Set<ITriggerAlertPersonalization>
{
    public ITriggerAlertPersonalization add(int subscriberID, Set<Integer> recipientIDs);

    public boolean remove(int subscriberID);
}
