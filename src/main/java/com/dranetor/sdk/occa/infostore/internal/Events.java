package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IEvents;

/**
 * The events a schedule depends on or triggers, from their bag.
 */
class Events implements IEvents
{
    private final PropertyBag m_bag;

    Events(PropertyBag bag)
    {
        m_bag = bag;
    }
}
