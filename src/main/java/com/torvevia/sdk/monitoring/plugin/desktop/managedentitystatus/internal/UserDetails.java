/*
 * Presents a property bag of user entries as a list of UserDetail objects, each wrapping the item
 * bag at one index, and can index those entries by user id.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IUserDetail;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IUserDetails;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserDetails extends AbstractSDKList implements IUserDetails {

    public UserDetails(PropertyBag bag) {
        // The item count is read from SI_TOTAL, and SI_USER_ID is passed as the key property of
        // each item.
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.define("SI_USER_ID"), true, false);
    }

    protected Object createCollectionObject(int i) {
        return new UserDetail((PropertyBag)m_bag.get(i));
    }

    /**
     * If two entries share an id, the later one in iteration order replaces the earlier one;
     * because this is a HashMap, a null id is kept as an ordinary key.
     */
    public Map<String, IUserDetail> getMap() {
        Map<String, IUserDetail> map = new HashMap<String, IUserDetail>();

        Iterator iter = this.iterator();

        while (iter.hasNext()) {
            UserDetail userDetail = (UserDetail)iter.next();
            map.put(userDetail.getUserId(),userDetail);
        }
        return map;
    }

}
