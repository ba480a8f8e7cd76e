/*
 * Watches the enabled audit detail IDs held in a property bag. Add and remove defer to
 * IntegerProps, and only a call that actually changes the set runs the settable check, which may
 * flag the owning AuditEventInfo. Changes made before setCheckUnsettable(true) are never flagged,
 * and this class never clears the flag.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditDetail;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditDetails;
import com.torvevia.sdk.plugin.desktop.common.internal.IntegerProps;

/**
 * The enabled audit detail IDs: once the check is on, enabling or disabling a detail that is not
 * settable marks the audit configuration, whose commit then fails.
 */
class AuditDetailIntegerProps extends IntegerProps
{
    private final AuditEventInfo m_info;
    private final IAuditDetails m_details;
    /**
     * Starts false, so the check stays off until setCheckUnsettable turns it on.
     */
    private boolean m_checkUnsettable;

    AuditDetailIntegerProps(PropertyBag bag, AuditEventInfo info, IAuditDetails details)
    {
        super(bag);
        m_info = info;
        m_details = details;
    }

    void setCheckUnsettable(boolean check)
    {
        m_checkUnsettable = check;
    }

    public boolean add(Object val)
    {
        // Adding an ID that is already present returns false, so a duplicate never raises the
        // flag.
        boolean added = super.add(val);
        if (added)
            checkSettable(val);
        return added;
    }

    public boolean remove(Object val)
    {
        boolean removed = super.remove(val);
        if (removed)
            checkSettable(val);
        return removed;
    }

    private void checkSettable(Object val)
    {
        if (!m_checkUnsettable || !(val instanceof Integer))
            return;
        IAuditDetail detail = m_details.getDetail(((Integer) val).intValue());
        if (detail != null && !detail.isSettable())
            m_info.setEnableDisableUnsettableAuditDetails(true);
    }
}
