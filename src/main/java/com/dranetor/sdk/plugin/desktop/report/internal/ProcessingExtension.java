/*
 * Holds one processing extension in a property bag that starts private and, through
 * assumeProperties, becomes the bag it is given; the level fixed at construction decides whether
 * set stores a location.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * A processing extension (SI_NAME, the key of the set), with its kind (SI_KIND) and location
 * (SI_LOCATION, object-level extensions only).
 */
class ProcessingExtension implements IProcessingExtension, ISDKElement
{
    static final Integer objectType = PropertyIDs.SI_NAME;

    private static final Integer SI_LOCATION = PropertyIDs.define("SI_LOCATION");

    private final boolean m_objectLevel;
    private IProperties m_bag;

    ProcessingExtension(boolean objectLevel)
    {
        // The flag is negated here and again in the other constructor, so m_objectLevel ends equal
        // to objectLevel: true gives reportLevel false, then m_objectLevel true.
        this(new PropertyBag(), !objectLevel);
    }

    ProcessingExtension(IProperties bag, boolean reportLevel)
    {
        m_bag = bag;
        m_objectLevel = !reportLevel;
    }

    void set(String name, String kind, String location)
    {
        m_bag.setProperty(PropertyIDs.SI_NAME, name);
        m_bag.setProperty(PropertyIDs.SI_KIND, kind);
        // At report level the location argument is ignored and SI_LOCATION is left as it already
        // was in the bag.
        if (m_objectLevel)
        {
            m_bag.setProperty(SI_LOCATION, location);
        }
    }

    public void copy(IProperties properties)
    {
        properties.putAll(m_bag);
    }

    public void assumeProperties(IProperties properties)
    {
        copy(properties);
        m_bag = properties;
    }
}
