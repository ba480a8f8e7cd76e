package com.torvevia.sdk.monitoring.probe;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class provides access to the SI_VIRTUALMETRICS property bag.
 */
public class VirtualMetrics extends AbstractSDKList implements IVirtualMetrics
    {
    /**
     * Public constructor.
     */
    public VirtualMetrics(PropertyBag bag)
        {
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, true, false);
        }// end public VirtualMetrics(PropertyBag bag)

    /**
     * Used by AbstractSDKList to return a newly created <code>VirtualMetric</code> object from
     * a property bag.
     */
    protected Object createCollectionObject(int index)
        {
        // The entry is wrapped, not copied here, so setValue on the returned metric writes into
        // the object this list's bag returns.
        return new VirtualMetric((PropertyBag) m_bag.get(index));
        }// end protected Object createCollectionObject(int index)

    /**
     * @return The property bag as a Map<string, IVirtualMetric> where string is name of
     *         metric
     */
    public Map<String, IVirtualMetric> getMap()
        {
        // Keyed by metric name. If two metrics share a name, the later one replaces the earlier,
        // so the map can hold fewer entries than the list. A new map is built on each call, but
        // its values are the live metrics.
        Map<String, IVirtualMetric> map = new HashMap<String, IVirtualMetric>();
        VirtualMetric vMetric;
        for (Iterator<VirtualMetric> iter = this.iterator(); iter.hasNext();)
            {
            vMetric = iter.next();
            map.put(vMetric.getName(), vMetric);
            }// end for( Iterator iter = this.iterator(); iter.hasNext(); )
        return map;
        }// getMap()
    }// end public class VirtualMetrics extends AbstractSDKList
