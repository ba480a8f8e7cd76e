/*
 * Presents a property bag of per-entity metric entries as a list of WatchMetrics objects and can
 * index those entries by managed entity name.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchMetrics;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchMetricsList;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WatchMetricsList extends AbstractSDKList implements IWatchMetricsList {

    public WatchMetricsList(PropertyBag bag) {
        // SI_CUID is passed as the key property of each item, while getMap keys its result by
        // SI_ME_NAME instead.
        super(bag, PropertyIDs.SI_TOTAL,PropertyIDs.define("SI_CUID"), true, false);
    }

    protected Object createCollectionObject(int i) {
        return new WatchMetrics((PropertyBag)m_bag.get(i));
    }

    /**
     * A duplicate entity name keeps the later entry. An entry without SI_ME_NAME makes
     * getManagedEntityName throw, which aborts building the whole map.
     */
    public Map<String, IWatchMetrics> getMap() {
        Map<String, IWatchMetrics> map = new HashMap<String, IWatchMetrics>();

        Iterator iter = this.iterator();

        while (iter.hasNext()) {
            IWatchMetrics watchMetrics = (IWatchMetrics)iter.next();
            map.put(watchMetrics.getManagedEntityName(), watchMetrics);
        }

        return map;
    }
   
}
