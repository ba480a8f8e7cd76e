/*
 * Represents one audit category whose member events are not kept in its own bag. They are found by
 * scanning a shared event collection for events that report this category's ID.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditCategory;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEvent;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEvents;
import com.torvevia.sdk.plugin.desktop.common.internal.IdMLDescription;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.ISDKElement;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AuditCategory extends IdMLDescription implements ISDKElement, IAuditCategory
{
    AuditCategory(PropertyBag categoryBag, IAuditEvents events) 
    {
        super(categoryBag);
        // This event collection is shared with sibling categories and is only read here.
        m_events = events;
        m_ids = null;
    }
    
    public Set<Integer> getEventIDs()
    {
        // The set is built lazily and cached: for events 1, 5 and 7 in categories 2, 3 and 2,
        // category 2 yields {1, 7}, and if no event matches the set stays empty.
        if (m_ids == null)
        {
            m_ids = new HashSet<Integer>();
            
            // Create set of events in this category
            for (Iterator<IAuditEvent> eventIter = m_events.iterator(); eventIter.hasNext();) 
            {
                IAuditEvent event = eventIter.next();
                int category = event.getAuditCategory();
                if (category == this.getID())
                {
                    m_ids.add(new Integer(event.getID()));
                }
            }
        }
        
        return m_ids;
    }
    
    private IAuditEvents m_events = null;
    private Set<Integer> m_ids;
}
