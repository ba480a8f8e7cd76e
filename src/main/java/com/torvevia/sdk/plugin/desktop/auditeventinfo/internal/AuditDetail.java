package com.torvevia.sdk.plugin.desktop.auditeventinfo.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.auditeventinfo.IAuditDetail;

/**
 * One auditable detail of the deprecated audit configuration, over its bag.
 */
class AuditDetail implements IAuditDetail
{
    private final PropertyBag m_bag;

    AuditDetail(PropertyBag bag)
    {
        m_bag = bag;
    }

    public int getID()
    {
        return m_bag.getInt(PropertyIDs.SI_DETAIL_ID);
    }
}
