/*
 * Holds one subscription CUID string on top of MonitoringRequest. The setter stores its argument
 * as given, and the getter returns it, which is null until set.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

public class SubscriptionNotificationHandleRequest extends MonitoringRequest
{
    private static final long serialVersionUID = -9179270247497099762L;
    private String subscriptionCuid;

    public void setSubscriptioncuid(String subscriptionId)
    {
        subscriptionCuid = subscriptionId;
    }

    public String getSubscriptioncuid()
    {
        return subscriptionCuid;
    }

}
