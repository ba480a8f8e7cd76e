/*
 * A set of alert personalizations stored in a property bag, with SI_TOTAL as the count property
 * and SI_SUBSCRIBER_ID as the key. Items are wrapped from the bag by index. add creates an item
 * and fills its recipients, and remove drops an item by subscriber ID.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

/**
 * ITriggerAlertPersonalizations interface implementation.
 *
 */
class TriggerAlertPersonalizations extends AbstractSDKSet<ITriggerAlertPersonalization> implements
        ITriggerAlertPersonalizations
{
    /**
     * Constructor given property bag
     * @param bag Property bag with properties for this object.
     */
    TriggerAlertPersonalizations(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_SUBSCRIBER_ID, false);
    }

    protected TriggerAlertPersonalization createCollectionObject(int idx)
    {
        return new TriggerAlertPersonalization((PropertyBag) m_bag.get(idx));
    }

    public ITriggerAlertPersonalization add(int subscriberID, Set<Integer> recipientIDs)
    {
        TriggerAlertPersonalization newItem =
                new TriggerAlertPersonalization(subscriberID);
        addNewObjectToCollection(newItem);
        // The set is fetched only after the item has joined the collection, so it is cached from
        // the bag the item holds at that point. Clearing and then adding replaces the recipients,
        // and a null recipientIDs throws NullPointerException.
        newItem.getRecipientIDs().clear();
        newItem.getRecipientIDs().addAll(recipientIDs);
        return newItem;
    }

    public boolean remove(int subscriberID)
    {
        // The ID is boxed and passed to the base set's remove.
        return super.remove(new Integer(subscriberID));
    }
}
