/*
 * Reads one metric's name and value from its property bag at each call.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IMetric;

/**
 * One metric of a server: its name (SI_NAME) and value (SI_VALUE).
 */
public class Metric implements IMetric
{
    private final PropertyBag m_bag;

    public Metric(PropertyBag bag)
    {
        m_bag = bag;
    }

    public String getName()
    {
        return m_bag.getString(PropertyIDs.SI_NAME);
    }

    public Object getValue()
    {
        // getItem's result is checked for null, so a missing SI_VALUE yields null instead of
        // throwing a NullPointerException.
        Property value = m_bag.getItem(PropertyIDs.SI_VALUE);
        return value == null ? null : value.getValue();
    }
}
