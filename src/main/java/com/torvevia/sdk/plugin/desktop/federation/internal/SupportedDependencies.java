/*
 * Presents the supported dependencies held in one property bag as a set of SupportedDependency
 * objects keyed by ID. The constructor gives the bag to AbstractSDKSet with SI_TOTAL and SI_ID.
 * createCollectionObject wraps one indexed entry of the bag, and getIDs and getSupportedDependency
 * read through the inherited iterator and get.
 */
package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.sdk.plugin.desktop.federation.ISupportedDependencies;
import com.torvevia.sdk.plugin.desktop.federation.ISupportedDependency;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class SupportedDependencies extends AbstractSDKSet<ISupportedDependency> implements ISupportedDependencies
{
    public SupportedDependencies(PropertyBag bag)
    {
        super(bag, 
            PropertyIDs.SI_TOTAL,
            PropertyIDs.SI_ID,
            true);      // index approach
    }

    /*
     * @see com.dranetor.sdk.properties.internal.AbstractSDKSet#createCollectionObject(int)
     */
    protected ISupportedDependency createCollectionObject(int index)
    {
        // The entry at this index must itself be a property bag, or the cast throws
        // ClassCastException.
        return new SupportedDependency((PropertyBag)m_bag.get(index));
    }

    /*
     * @see com.torvevia.sdk.plugin.desktop.federation.ISupportedDependencies#getIDs()
     */
    public Set<Integer> getIDs()
    {
        Set<Integer> set = new HashSet<Integer>();
        SupportedDependency dep;
        for (Iterator iter=iterator(); iter.hasNext(); )
        {
            dep = (SupportedDependency)iter.next();
            // The cast works only while the set's elements are SupportedDependency instances, such
            // as those createCollectionObject builds. Dependencies that share an ID give a single
            // entry in the HashSet.
            set.add(new Integer(dep.getID()));
        }
        return set;
    }
    
    /*
     * @see com.torvevia.sdk.plugin.desktop.federation.ISupportedDependencies#getSupportedDependency(Integer)
     */
    public ISupportedDependency getSupportedDependency(Integer id)
    {
        // getSupportedDependency passes the ID straight to the inherited get, so it returns
        // whatever that lookup returns.
        return get(id);
    }    
    
}
