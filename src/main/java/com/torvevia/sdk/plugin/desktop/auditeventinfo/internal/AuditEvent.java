package com.torvevia.sdk.plugin.desktop.auditeventinfo.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.auditeventinfo.IAuditEvent;

/**
 * One auditable event of the deprecated audit configuration, over its bag.
 */
class AuditEvent implements IAuditEvent
{
    private final PropertyBag m_bag;

    AuditEvent(PropertyBag bag)
    {
        m_bag = bag;
    }

    public int getID()
    {
        return m_bag.getInt(PropertyIDs.SI_EVENT_ID);
    }
}
