/*
 * Describes one optional audit detail. Its enabled state comes from a list of disabled IDs shared
 * with the other details, not from its own bag.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditDetail;
import com.torvevia.sdk.plugin.desktop.common.internal.IdMLDescription;
import com.torvevia.sdk.plugin.desktop.common.internal.IntegerProps;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class AuditDetail extends IdMLDescription implements ISDKElement, IAuditDetail
{
    AuditDetail(PropertyBag detailsBag, IntegerProps disabledDetails) 
    {
        super(detailsBag);
        m_disabledDetails = disabledDetails;
    }
    
    public boolean isEnabled() 
    {
        // Details are opt-out: an ID not listed in m_disabledDetails counts as enabled, so an
        // empty list enables every detail.
        return ! m_disabledDetails.contains(new Integer(this.getID()));
    }

    public boolean isSettable() 
    {
        return m_bag.getBoolean(PropertyIDs.SI_IS_SETTABLE);
    }
    
    private IntegerProps m_disabledDetails;
}
