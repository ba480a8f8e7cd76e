/*
 * Builds the list of audit categories from a property bag, keying each element by SI_ID. Every
 * category gets the same event collection so it can work out its own members. Category objects are
 * made on demand by createCollectionObject, and the ID set is built once and reused.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditCategories;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditCategory;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEvents;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AuditCategories extends AbstractSDKSet implements IAuditCategories
{
    public AuditCategories(PropertyBag auditCategoriesBag, IAuditEvents auditEvents)
    {
        super(auditCategoriesBag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_ID, false);
        m_events = auditEvents;
    }

    public Set<Integer> getIDs()
    {
        // The set is computed on the first call only, and later calls return that same set, so it
        // will not show changes made to the bag after that.
        if (m_ids == null)
        {
            m_ids = new HashSet<Integer>();
            for (Iterator<IAuditCategory> iter = this.iterator(); iter.hasNext();)
            {
                IAuditCategory audCat = iter.next();
                m_ids.add( new Integer(audCat.getID()));
            }
        }
        
        return m_ids;
    }
    
    public IAuditCategory getCategory(int catID)
    {
        return (IAuditCategory) get( new Integer(catID) );
    }
        
    protected Object createCollectionObject(int i) 
    {
        return new AuditCategory((PropertyBag)(m_bag.get(i)), m_events);
    }

    private Set<Integer> m_ids = null;
    private IAuditEvents m_events;    
}
