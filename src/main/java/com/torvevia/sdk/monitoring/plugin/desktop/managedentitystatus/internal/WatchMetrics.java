/*
 * Stores one managed entity's name and an ordered list of metric names in a property bag. Each
 * metric is a nested bag under the integer key index+1 that holds SI_METRIC_NAME, and SI_TOTAL
 * records how many such entries exist. getWatchMetrics walks keys 1 through SI_TOTAL to rebuild
 * the list, so the count and the numbered entries must stay in step. The list constructor and
 * setWatchMetrics both write this same layout.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchMetrics;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;

public class WatchMetrics implements IWatchMetrics {

    private PropertyBag m_bag;

    WatchMetrics(PropertyBag propBag) {
        m_bag = propBag;
    }

    public WatchMetrics (String meName, ArrayList<String> watchMetricsList)
    {
        m_bag = new PropertyBag();

        // Keys start at 1, so the list ["cpu","mem"] gives entries 1 and 2 and sets SI_TOTAL to 2.
        for (int index=0 ; index < watchMetricsList.size() ; index++)
        {
            String metricName = watchMetricsList.get(index);
            PropertyBag watchMetric = new PropertyBag();
            watchMetric.setProperty(PropertyIDs.define("SI_METRIC_NAME"), metricName);
            m_bag.setProperty (Integer.valueOf(index + 1), watchMetric);
        }

        m_bag.setProperty ("SI_ME_NAME", meName);
        m_bag.setProperty ("SI_TOTAL", watchMetricsList.size());
    }

    public ArrayList<String> getWatchMetrics()
    {    
        Integer totalMetrics = getTotal ();
        ArrayList<String> metricList = new ArrayList<String>();
        for (int index=0 ; index<totalMetrics ; index++)
        {
            // Assumes an entry exists at index+1 for every index below the total; a gap leaves
            // watchMetric null and fails on the next line.
            PropertyBag watchMetric = m_bag.getPropertyBag(index+1);
            String metricName = watchMetric.getString("SI_METRIC_NAME");
            metricList.add(metricName);            
        }
        return metricList;
    }

    public void setWatchMetrics (ArrayList<String> watchMetricsList)
    {
        // The name is read before the bag is cleared, because it would otherwise be lost. The bag
        // is cleared in place, so an entry of a list bag writes its new metrics into that list.
        String meName = getManagedEntityName ();
        m_bag.clear();
       
        for (int index=0 ; index < watchMetricsList.size() ; index++)
        {
            String metricName = watchMetricsList.get(index);
            PropertyBag watchMetric = new PropertyBag();
            watchMetric.setProperty(PropertyIDs.define("SI_METRIC_NAME"), metricName);
            m_bag.setProperty (Integer.valueOf(index + 1), watchMetric);
        }

        m_bag.setProperty ("SI_ME_NAME", meName);
        m_bag.setProperty ("SI_TOTAL", watchMetricsList.size());
    }


    public String getManagedEntityName()
    {
        // Unlike the getters in UserDetail, this has no null check: a bag without SI_ME_NAME
        // throws NullPointerException, which also stops setWatchMetrics before it clears anything.
        Property prop = m_bag.get(PropertyIDs.define("SI_ME_NAME"));
        return (String) prop.getValue();
    }

    public Integer getTotal()
    {
        // A bag without SI_TOTAL leaves prop null, so this throws instead of assuming a count of
        // zero.
        Property prop = m_bag.get(PropertyIDs.define("SI_TOTAL"));
        return (Integer) prop.getValue();
    }

    public PropertyBag getBag(){
        return m_bag;
    }
}
