/*
 * Holds the subscription CUID, time and delivery type of one delivered alert, each with a plain
 * getter and setter.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

public class CommitDeliveredAlertRequest extends MonitoringRequest {
    private static final long serialVersionUID = -5629295564510076314L;

    // The cuid of the subscription that delivered the alert
    private String subscriptionCUID;

    // The time of the alert
    private long time;

    // The delivery type
    private Integer deliveryType;

    public String getSubscriptionCUID() {
        return this.subscriptionCUID;
    }

    public void setSubscriptionCUID(String subscriptionCUID) {
        this.subscriptionCUID = subscriptionCUID;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Unboxes the Integer field, so before any setDeliveryType call the field is still null and
     * this getter throws a NullPointerException.
     */
    public int getDeliveryType() {
        return this.deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }
}
