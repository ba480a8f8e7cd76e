package com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IDerivedMetrics;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * DerivedMetrics - holds a group of derived metric definitions
 * associated with a single CUID.  This class returns
 * a Map of the metrics.  From the map, you can get
 * the names and formulas of the Derived Metrics
 * 
 * @see IDerivedMetrics
 */
public class DerivedMetrics implements IDerivedMetrics {
    
    /**
     * Layout of the bag: child bags under integer keys 1..n, each holding SI_METRIC_NAME and
     * SI_EQUATION, plus SI_CUID and SI_TOTAL = n. getDerivedMetrics relies on the keys being
     * contiguous from 1.
     */
    private PropertyBag m_bag;

    /**
     * Wraps the given bag without building a new one. setDerivedMetrics rewrites this bag in
     * place, so an entry of a list bag writes its new metrics into that list.
     */
    DerivedMetrics(PropertyBag bag) {
        m_bag = bag;
    }
    
    /**
     * Constructor
     *
     * @param dmMap     the Map containing derived metrics
     */
    public DerivedMetrics(String cuid, HashMap<String, String> dmMap) {
       
        m_bag = new PropertyBag();
        
        // A null map throws NullPointerException here. An empty map stores only SI_CUID and
        // SI_TOTAL = 0.
        Set<String> metricNames = dmMap.keySet();
        Iterator<String> iter = metricNames.iterator();
        
        String metricName;
        PropertyBag metricDetails;
        
        // Numbering starts at 1 because getDerivedMetrics reads keys 1..SI_TOTAL. For example, two
        // metrics are stored under keys 1 and 2 with SI_TOTAL = 2. The order follows HashMap
        // iteration, so which metric gets which number is not stable.
        int count = 1;
        while (iter.hasNext()) {
            metricName = iter.next();
            metricDetails = new PropertyBag();
            metricDetails.setProperty(PropertyIDs.define("SI_METRIC_NAME"), metricName);
            metricDetails.setProperty(PropertyIDs.define("SI_EQUATION"), dmMap.get(metricName));
            
            m_bag.setProperty(count, metricDetails);
            count++;
        }
        
        m_bag.setProperty("SI_CUID", cuid);
        m_bag.setProperty("SI_TOTAL", dmMap.size());
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IDerivedMetrics#getDerivedMetrics()
     */
    public Map<String, String> getDerivedMetrics() {

        // Unboxed in the loop condition, so the SI_TOTAL property must hold an Integer.
        Integer totalDms = getTotal();
        HashMap<String, String> dmMap = new HashMap<String, String>();
        
        PropertyBag derivedMetric;
        String metricName;
        String metricFormula;
        
        for (int i = 0; i < totalDms; i++) {
            derivedMetric = m_bag.getPropertyBag(i + 1);
            metricName = derivedMetric.getString("SI_METRIC_NAME");
            metricFormula = derivedMetric.getString("SI_EQUATION");
            // If two child bags carry the same name, the later index overwrites the earlier one in
            // the result.
            dmMap.put(metricName, metricFormula);
        }
        return dmMap;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IDerivedMetrics#setDerivedMetrics(java.util.HashMap)
     */
    public void setDerivedMetrics(HashMap<String, String> dmMap) {

        // The CUID must be read before m_bag is cleared below, or it would be lost.
        String cuid = getCuid();
        
        m_bag.clear();
        
        Set<String> metricNames = dmMap.keySet();
        Iterator<String> iter = metricNames.iterator();
        
        String metricName;
        PropertyBag metricDetails;
        
        int count = 1;
        while (iter.hasNext()) {
            metricName = iter.next();
            metricDetails = new PropertyBag();
            metricDetails.setProperty(PropertyIDs.define("SI_METRIC_NAME"), metricName);
            metricDetails.setProperty(PropertyIDs.define("SI_EQUATION"), dmMap.get(metricName));
            
            m_bag.setProperty(count, metricDetails);
            count++;
        }
        
        m_bag.setProperty("SI_CUID", cuid);
        m_bag.setProperty("SI_TOTAL", dmMap.size());
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IDerivedMetrics#getCuid()
     */
    public String getCuid() {
        Property prop = m_bag.get(PropertyIDs.define("SI_CUID"));
        return (String) prop.getValue();
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IDerivedMetrics#getTotal()
     */
    public Integer getTotal() {
        Property prop = m_bag.get(PropertyIDs.define("SI_TOTAL"));
        return (Integer) prop.getValue();
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IDerivedMetrics#getBag()
     */
    public PropertyBag getBag() {
        // Returns the live bag, not a copy, so changes made through it affect this object.
        return m_bag;
    }
}
