/*
 * Wraps one relationship's property bag, exposing its SI_ID and a list of options built from the
 * nested SI_OPTIONS bag on first request.
 */
package com.torvevia.sdk.plugin.desktop.upgrademanager.internal;

import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMRelationship;
import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMRelationshipOption;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

public class UMRelationship implements IUMRelationship
{

    PropertyBag m_bag;
    /**
     * Null until getOptions first runs; after that the same list instance is returned on every
     * call.
     */
    UMRelationshipOptions m_options;

    UMRelationship(PropertyBag bag)
    {
        m_bag = bag;
    }
    
    public int getID()
    {
        return m_bag.getInt(PropertyIDs.SI_ID);
    }

    public List<IUMRelationshipOption> getOptions()
    {
        if (m_options == null)
        {
            // Fetched only once, so a later replacement of the SI_OPTIONS bag is not seen by this
            // wrapper.
            PropertyBag options = m_bag.getPropertyBag(PropertyIDs.SI_OPTIONS);
            m_options = new UMRelationshipOptions(options, PropertyIDs.SI_TOTAL, new Integer(0));
        }
        return m_options;
    }
    
    public PropertyBag getPropertyBag()
    {
        return m_bag;
    }

}
