package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditDetail;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditDetails;
import com.torvevia.sdk.plugin.desktop.common.internal.IntegerProps;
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
public class AuditDetails extends AbstractSDKSet implements IAuditDetails 
{
    /**
     * Create a new set of auditable event details
     * 
     * @param detailsBag the properties describing the details.
     * @param disabledDetails the IDs of the disabled details.
     */
    public AuditDetails(PropertyBag detailsBag, IntegerProps disabledDetails) 
    {
        // Details are keyed by SI_ID, the value getDetail receives.
        super(detailsBag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_ID, false);
        m_disabledDetails = disabledDetails;
        // Null marks the ID set as not yet built.
        m_ids = null;
    }

    public Set<Integer> getIDs() 
    {
        // The set is built on the first call and then cached, and every later call returns the
        // same set instance.
        if (m_ids == null)
        {
            m_ids = new HashSet<Integer>();
            for (Iterator<IAuditDetail> iter = iterator(); iter.hasNext();) 
            {
                IAuditDetail audDetail = iter.next();
                m_ids.add(new Integer(audDetail.getID()));
            }
        }
    
        return m_ids;
    }

    public IAuditDetail getDetail(int detailID)
    {
        return (IAuditDetail) get(new Integer(detailID));
    }

    protected Object createCollectionObject(int i) 
    {
        // Each detail gets the same disabled-details list, so enabled state is judged against one
        // shared source.
        return new AuditDetail((PropertyBag)(m_bag.get(i)), m_disabledDetails );
    }

    private IntegerProps m_disabledDetails;
    private Set<Integer> m_ids;
}
