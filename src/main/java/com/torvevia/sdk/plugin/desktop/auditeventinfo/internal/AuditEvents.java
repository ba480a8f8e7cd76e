package com.torvevia.sdk.plugin.desktop.auditeventinfo.internal;

import com.torvevia.sdk.plugin.desktop.auditeventinfo.IAuditEvent;
import com.torvevia.sdk.plugin.desktop.auditeventinfo.IAuditEvents;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Internal class for containing the preferences for all possible auditable events.
 * 
 */
public class AuditEvents extends AbstractSDKSet implements IAuditEvents {

    /**
     * Create the set of possible auditable events.
     * 
     * @param propertyBag the property bag describing the set of possible auditable
     *        events.
     */
    public AuditEvents(PropertyBag propertyBag) {
        // Members are keyed by their SI_EVENT_ID value, which getEvent expects wrapped as an
        // Integer.
        super(propertyBag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_EVENT_ID, false);
    }

    /**
     * Get the ID's of all possible auditable events.
     * 
     * @return a set of IDs representing auditable events
     */
    public Set getIDs() {
        // A new set is built on each call, so callers may change it without affecting this
        // collection.
        Set set = new HashSet();
        for (Iterator iter = this.iterator(); iter.hasNext();) {
            // The cast holds because createCollectionObject only creates AuditEvent members.
            AuditEvent audEvent = (AuditEvent) iter.next();
            set.add(new Integer(audEvent.getID()));
        }

        return set;
    }

    /**
     * Get the details of the audit events.
     * 
     * @param eventID the ID of the auditable event.
     * @return an object describing the details that are needed, supported, mandatory to
     *         Infoview clients, and whether this auditable event is enabled or not.
     */
    public IAuditEvent getEvent(Integer eventID) {
        return (IAuditEvent) get(eventID);
    }

    /**
     * Create a new auditable event, called by the base class on iteration
     * 
     * @see com.dranetor.sdk.properties.internal.AbstractSDKSet#createCollectionObject(int)
     */
    protected Object createCollectionObject(int index) {
        // Wraps the nested bag at position index, and a new object is returned per call.
        return new AuditEvent((PropertyBag) (m_bag.get(index)));
    }
}
