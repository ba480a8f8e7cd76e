/*
 * Keeps alert subscriptions keyed by integer object ID, on top of AttributedObjectRelatives, which
 * supplies the per-ID PropertyBag lookup, creation, iteration and ID set. Both get and add wrap
 * the stored bag in a new AlertSubscription on each call, so callers edit the collection's data
 * directly. getItem sends the base class's item lookup through get.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertSubscription;
import com.torvevia.sdk.plugin.desktop.common.IAlertSubscriptions;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AttributedObjectRelatives;

import java.util.Iterator;
import java.util.Set;

public class AlertSubscriptions extends AttributedObjectRelatives<IAlertSubscription>
    implements IAlertSubscriptions {
  
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IAlertSubscriptions#getAlertSubscriptionIDs()
     */
    public Set<Integer> getAlertSubscriptionIDs() {
        return super.getIDs();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IAlertSubscriptions#get(int)
     */
    public IAlertSubscription get(int objID) {
        PropertyBag bag = getPropertyBag(objID);
        // An unknown ID yields null, and nothing is created.
        if (bag == null) {
            return null;
        }

        return new AlertSubscription(bag);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IAlertSubscriptions#add(int)
     */
    public IAlertSubscription add(int objID) {
        PropertyBag bag = super.getPropertyBag(objID);
        // An ID that already has a bag reuses it, so calling add twice for the same ID gives two
        // views of one bag.
        if (bag == null) {
            bag = super.addAttributedBag(Integer.valueOf(objID));
        }
        
        return new AlertSubscription(bag);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.common.IAlertSubscriptions#remove(int)
     */
    @Override
    public boolean remove(int objID) {
        // Walks the base iterator and compares each item's SI_ID. The first match is removed
        // through iter.remove and true is returned; false means no item had that ID. The cost
        // grows with the size of the collection.
        for (Iterator<IAlertSubscription> iter = iterator(); iter.hasNext();) {
            IAlertSubscription item = iter.next();
            if (item.getID() == objID) {
                iter.remove();
                return true;
            }
        }
        
        return false;
    }

    @Override
    protected IAlertSubscription getItem(int objID) {
        return get(objID);
    }
}
