/*
 * Presents a relationship's options as a list that can only be read, over a PropertyArrayHelper
 * built from one bag, a count key and a base key.
 */
package com.torvevia.sdk.plugin.desktop.upgrademanager.internal;

import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMRelationshipOption;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

import java.util.AbstractList;

/**
 * The options of one upgrade-manager relationship: a counted list of option bags.
 */
class UMRelationshipOptions extends AbstractList<IUMRelationshipOption>
{
    private final PropertyArrayHelper<PropertyBag> m_bags;

    UMRelationshipOptions(PropertyBag bag, Integer countID, Integer baseID)
    {
        m_bags = new PropertyArrayHelper<PropertyBag>(bag, countID, baseID);
    }

    public IUMRelationshipOption get(int index)
    {
        // Each call wraps the bag in a new UMRelationshipOption, so two gets of the same index
        // return distinct objects.
        return new UMRelationshipOption(m_bags.get(index));
    }

    public int size()
    {
        return m_bags.size();
    }
}
