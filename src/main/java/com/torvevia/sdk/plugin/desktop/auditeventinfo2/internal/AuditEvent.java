/*
 * Describes one auditable event. Its bag supplies the ID, level and category, plus two nested ID
 * arrays for mandatory and supported details that are read once in the constructor, while shared
 * lists decide whether the event and its details are switched on.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEvent;
import com.torvevia.sdk.plugin.desktop.common.internal.IdMLDescription;
import com.torvevia.sdk.plugin.desktop.common.internal.IntegerProps;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class AuditEvent extends IdMLDescription implements ISDKElement, IAuditEvent
{
    AuditEvent(PropertyBag eventBag, IntegerProps enabledEvents, IntegerProps disabledDetails) 
    {
        super(eventBag);
        m_enabledEvents = enabledEvents;
    
        PropertyBag mandatory = eventBag.getPropertyBag(PropertyIDs.SI_MANDATORY_EVENT_DETAILS);
        m_mandatory = new PropertyArrayHelper(mandatory, PropertyIDs.SI_TOTAL);

        PropertyBag details = eventBag.getPropertyBag(PropertyIDs.SI_SUPPORTED_EVENT_DETAILS);
        m_supported = new PropertyArrayHelper(details, PropertyIDs.SI_TOTAL);
        
        m_disabledDetails = disabledDetails;
    }

    public boolean isEnabled() 
    {
        // Events are opt-in: an event counts as enabled only if its ID is listed, unlike details,
        // which are on unless listed as disabled.
        return m_enabledEvents.contains(new Integer(this.getID()));
    }
    
    public boolean isNeeded(int detailId)
    {
        // Both conditions must hold: with mandatory detail 4, a disabled list containing 4 gives
        // false, and a detail that is supported but not mandatory also gives false.
        return ( !m_disabledDetails.contains(new Integer(detailId)) && this.isMandatory(detailId) );
    }
    
    public boolean isSupported(int detailId) 
    {
        return m_supported.contains(new Integer(detailId));
    }
    
    public boolean isMandatory(int detailId) 
    {
        return m_mandatory.contains(new Integer(detailId));
    }
    
    public int getAuditLevel()
    {
        return m_bag.getInt(PropertyIDs.SI_AUDIT_LEVEL);
    }
    
    /**
     * AuditCategory compares this value with its own getID when it collects its events.
     */
    public int getAuditCategory()
    {
        return m_bag.getInt(PropertyIDs.SI_AUDIT_CATEGORY);
    }
    
    
    private PropertyArrayHelper m_mandatory;
    private PropertyArrayHelper m_supported;
    private IntegerProps m_enabledEvents;
    private IntegerProps m_disabledDetails;
}
