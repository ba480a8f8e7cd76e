package com.dranetor.sdk.plugin.desktop.event.internal;

import java.util.Set;

/**
 * The recipients an alert trigger sends to on behalf of one subscriber.
 */
interface ITriggerAlertPersonalization
{
    public int getSubscriberID();

    public Set<Integer> getRecipientIDs();
}
