/*
 * Wraps one relationship option's property bag, reading its direction and value as integers from
 * the bag on each call.
 */
package com.torvevia.sdk.plugin.desktop.upgrademanager.internal;

import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMRelationshipOption;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class UMRelationshipOption implements IUMRelationshipOption
{
    PropertyBag m_bag;

    /**
     * The bag is kept by reference, so edits made through getPropertyBag show in later getter
     * results.
     */
    public UMRelationshipOption(PropertyBag bag)
    {
        m_bag = bag;
    }
    
    public int getRelationshipDirection()
    {
        return m_bag.getInt(PropertyIDs.SI_RELATIONSHIP_DIRECTION);
    }

    public int getValue()
    {
        return m_bag.getInt(PropertyIDs.SI_VALUE);
    }

    public PropertyBag getPropertyBag()
    {
        return m_bag;
    }
}
