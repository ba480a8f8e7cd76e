package com.torvevia.sdk.plugin.desktop.auditeventinfo.internal;

import com.torvevia.sdk.plugin.desktop.auditeventinfo.IAuditDetail;
import com.torvevia.sdk.plugin.desktop.auditeventinfo.IAuditDetails;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Internal class for containing the preferences for optional details associated with
 * auditable events.
 * 
 */
public class AuditDetails extends AbstractSDKSet implements IAuditDetails {

    /**
     * Create a new set of auditable event details
     * 
     * @param propertyBag the properties describing the details.
     */
    public AuditDetails(PropertyBag propertyBag) {
        // Members are looked up by their SI_DETAIL_ID value, so getDetail must be passed an
        // Integer holding that ID.
        super(propertyBag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_DETAIL_ID, false);
    }

    /**
     * Get the ID's of all available auditable event details
     * 
     * @return a set of IDs representing auditable event details
     */
    public Set getIDs() {
        // A fresh set is built on every call, so callers may change it without affecting this
        // collection.
        Set set = new HashSet();
        for (Iterator iter = this.iterator(); iter.hasNext();) {
            // The cast holds because createCollectionObject below only ever creates AuditDetail
            // members.
            AuditDetail audDetail = (AuditDetail) iter.next();
            set.add(new Integer(audDetail.getID()));
        }

        return set;
    }

    /**
     * Get the details of a particular auditable event detail.
     * 
     * @param detailID the ID of the requested auditable event detail.
     * @return an object describing the details of the requested auditable event detail.
     */
    public IAuditDetail getDetail(Integer detailID) {
        return (IAuditDetail) get(detailID);
    }

    /**
     * Create a new audit detail, called by the base class on iteration
     * 
     * @see com.dranetor.sdk.properties.internal.AbstractSDKSet#createCollectionObject(int)
     */
    protected Object createCollectionObject(int i) {
        // Index i selects the i-th nested bag, and each call wraps it in a new object.
        return new AuditDetail((PropertyBag) (m_bag.get(i)));
    }
}
