/*
 * Presents the federation rules held in one property bag as a set of FederationRule objects keyed
 * by ID. The constructor gives the bag to AbstractSDKSet with SI_TOTAL and SI_ID.
 * createCollectionObject wraps one indexed entry of the bag, and getIDs and getRule read through
 * the inherited iterator and get.
 */
package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.sdk.plugin.desktop.federation.IFederationRule;
import com.torvevia.sdk.plugin.desktop.federation.IFederationRules;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class FederationRules extends AbstractSDKSet<IFederationRule> implements IFederationRules
{
    public FederationRules(PropertyBag bag)
    {
        super(bag, 
            PropertyIDs.SI_TOTAL,
            PropertyIDs.SI_ID,
            true);      // index approach
    }

    /*
     * @see com.dranetor.sdk.properties.internal.AbstractSDKSet#createCollectionObject(int)
     */
    protected IFederationRule createCollectionObject(int index)
    {
        // The entry at this index must itself be a property bag, or the cast throws
        // ClassCastException.
        return new FederationRule((PropertyBag)m_bag.get(index));
    }

    /*
     * @see com.torvevia.sdk.plugin.desktop.federation.IFederationRules#getIDs()
     */
    public Set<Integer> getIDs()
    {
        Set<Integer> set = new HashSet<Integer>();
        FederationRule rule;
        for (Iterator iter=iterator(); iter.hasNext(); )
        {
            rule = (FederationRule)iter.next();
            // The cast works only while the set's elements are FederationRule instances, such as
            // those createCollectionObject builds. Rules that share an ID give a single entry in
            // the HashSet.
            set.add(new Integer(rule.getID()));
        }
        return set;
    }
    
    /*
     * @see com.torvevia.sdk.plugin.desktop.federation.IFederationRules#getRule(Integer)
     */
    public IFederationRule getRule(Integer id)
    {
        // getRule passes the ID straight to the inherited get, so it returns whatever that lookup
        // returns.
        return get(id);
    }    
    
}
