/*
 * Represents one subscriber's alert personalization as a view over a property bag, with the
 * subscriber ID and a nested recipients bag read and written through that bag. The recipient set
 * is built on first request and cached. assumeProperties can later move the object onto another
 * bag. Equality and hashing use only the subscriber ID.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.torvevia.sdk.plugin.desktop.common.internal.IntegerPropertySet;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

/**
 * Implementation of ITriggerAlertPersonalization.
 *
 */
class TriggerAlertPersonalization implements ISDKElement, ITriggerAlertPersonalization
{
    /**
     * Stays null until the first getRecipientIDs call, then holds the same set for later calls.
     */
    private Set<Integer> m_recipientSet;
    private PropertyBag  m_bag;

    /**
     * Constructor given property bag
     *
     * @param bag Property bag with properties for this object
     */
    TriggerAlertPersonalization(PropertyBag bag)
    {
        m_bag = bag;
    }

    /**
     * Constructor given subscriberID
     *
     * @param subscriberID Identifies the subscriber
     */
    TriggerAlertPersonalization(int subscriberID)
    {
        // A fresh bag that starts with only the subscriber ID; the recipients bag is added when
        // first needed.
        m_bag = new PropertyBag();
        m_bag.setProperty(PropertyIDs.SI_SUBSCRIBER_ID, subscriberID);
    }

// ITriggerAlertPersonalization implementation

    public int getSubscriberID()
    {
        return m_bag.getInt(PropertyIDs.SI_SUBSCRIBER_ID);
    }

    public Set<Integer> getRecipientIDs()
    {
        if (m_recipientSet == null)
        {
            PropertyBag recipientsBag = m_bag.getPropertyBag(PropertyIDs.SI_RECIPIENTS);
            // Creating an empty recipients bag when none exists means IDs added to the returned
            // set are stored inside this object's bag.
            if (recipientsBag == null)
            {
                recipientsBag =
                        m_bag .addPropertyBag(PropertyIDs.SI_RECIPIENTS, null)
                              .getPropertyBag();
            }

            m_recipientSet = new IntegerPropertySet(recipientsBag);
        }
        return m_recipientSet;
    }

// ISDKElement implementation

    public void copy(IProperties newProperties)
    {
        newProperties.putAll(m_bag);
    }

    public void assumeProperties(IProperties newProperties)
    {
        newProperties.putAll(m_bag);
        // The cast requires newProperties to be a PropertyBag, otherwise ClassCastException is
        // thrown; after this, reads and writes go to the new bag.
        m_bag = (PropertyBag)newProperties;
    }

// Object overrides

    public boolean equals(Object other)
    {
        if (other instanceof TriggerAlertPersonalization)
        {
            TriggerAlertPersonalization otherObj = (TriggerAlertPersonalization) other;
            // Two items with the same subscriber ID are equal even if their recipients differ;
            // objects of any other type fall back to Object identity and compare unequal.
            return getSubscriberID() == otherObj.getSubscriberID();
        }
        return super.equals(other);
    }

    public int hashCode()
    {
        // Matches equals, so equal subscriber IDs always give equal hash codes.
        return getSubscriberID();
    }


}
