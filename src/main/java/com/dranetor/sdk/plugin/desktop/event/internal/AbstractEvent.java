package com.dranetor.sdk.plugin.desktop.event.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryConfigurations;
import com.torvevia.sdk.plugin.desktop.common.IAlertSubscriptions;
import com.torvevia.sdk.plugin.desktop.common.internal.AlertDeliveryConfigurations;
import com.torvevia.sdk.plugin.desktop.common.internal.AlertSubscriptions;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.event.IEvent;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;

/**
 * Base of the event kinds: the event's type, its alerting (the subscribers, the delivery settings
 * that override the alerting application's, the messages of the next trigger) and the trigger
 * itself, which the CMS carries out when the event is committed.
 */
public abstract class AbstractEvent extends AbstractInfoObject implements IEvent
{
    private static final Integer SI_EVENT_TYPE = PropertyIDs.define("SI_EVENT_TYPE");
    private static final Integer SI_ALERTING_ENABLED = PropertyIDs.define("SI_ALERTING_ENABLED");
    private static final Integer SI_ALERT_SUBSCRIPTIONS = PropertyIDs.define("SI_ALERT_SUBSCRIPTIONS");
    private static final Integer SI_TRIGGER_TIME = PropertyIDs.define("SI_TRIGGER_TIME");

    private transient IAlertDeliveryConfigurations m_deliveryOverride;
    private transient AlertSubscriptions m_subscriptions;

    protected void setEventType(int type)
    {
        setProperty(SI_EVENT_TYPE, type);
    }

    protected void setAlertEnabled(boolean enabled)
    {
        setProperty(SI_ALERTING_ENABLED, enabled);
    }

    public IAlertDeliveryConfigurations getAlertDeliveryConfigurationOverride()
    {
        if (m_deliveryOverride == null)
            m_deliveryOverride = new AlertDeliveryConfigurations(
                    properties().getProperties(PropertyIDs.SI_ALERT_DELIVERY_CONFIG, true), true);
        return m_deliveryOverride;
    }

    public IAlertSubscriptions getAlertSubscriptions() throws SDKException
    {
        if (m_subscriptions == null)
        {
            m_subscriptions = new AlertSubscriptions();
            m_subscriptions.initialize(SI_ALERT_SUBSCRIPTIONS, "ALERT_SUBSCRIPTION", this);
        }
        return m_subscriptions;
    }

    /** Adds a message for the subscribers of the next trigger (%SI_ALERT_MESSAGES% of the template). */
    public void addTriggerAlertMessage(String msg)
    {
        new PropertyArrayHelper<String>(properties().getProperties(PropertyIDs.SI_ALERT_MESSAGES, true),
                PropertyIDs.SI_TOTAL).add(msg);
    }

    /** Marks the event as triggered now; the commit of the event hands the trigger to the CMS. */
    public void trigger()
    {
        setProperty(SI_TRIGGER_TIME, new Date());
    }
}
