package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.common.internal.IntegerProps;

/**
 * The enabled audit event IDs: a change marks the audit configuration's enabled events as updated,
 * which its commit checks against the audit level.
 */
class AuditEventIntegerProps extends IntegerProps
{
    private final AuditEventInfo m_info;

    AuditEventIntegerProps(PropertyBag bag, AuditEventInfo info)
    {
        super(bag);
        m_info = info;
    }

    public boolean add(Object val)
    {
        boolean added = super.add(val);
        if (added)
            m_info.setEnabledEventsUpdated(true);
        return added;
    }

    public boolean remove(Object val)
    {
        boolean removed = super.remove(val);
        if (removed)
            m_info.setEnabledEventsUpdated(true);
        return removed;
    }
}
