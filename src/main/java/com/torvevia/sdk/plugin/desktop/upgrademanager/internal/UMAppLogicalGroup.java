/*
 * Wraps one logical group's property bag, reading the group's ID from SI_ID and handing the same
 * bag back to callers.
 */
package com.torvevia.sdk.plugin.desktop.upgrademanager.internal;

import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMAppLogicalGroup;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class UMAppLogicalGroup implements IUMAppLogicalGroup
{
    PropertyBag m_bag;

    /**
     * The bag is stored by reference, so changes made through getPropertyBag show up in later
     * getID results.
     */
    UMAppLogicalGroup(PropertyBag bag)
    {
        m_bag = bag;
    }

    public int getID()
    {
        return m_bag.getInt(PropertyIDs.SI_ID);
    }

    public PropertyBag getPropertyBag()
    {
        return m_bag;
    }

}
