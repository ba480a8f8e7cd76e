/*
 * Holds the CUID of a subscription that breached and the time of that breach, each with a plain
 * getter and setter.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

public class CommitSubscriptionBreachRequest extends MonitoringRequest {
    private static final long serialVersionUID = 7263765557590525561L;

    // The cuid of the subscription that breached
    private String subscriptionCUID;

    // The time of the alert
    private long time;

    public String getSubscriptionCUID() {
        return this.subscriptionCUID;
    }

    public void setSubscriptionCUID(String subscriptionCUID) {
        this.subscriptionCUID = subscriptionCUID;
    }

    /**
     * Returns 0 if setTime was never called, since the field is a primitive long.
     */
    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
