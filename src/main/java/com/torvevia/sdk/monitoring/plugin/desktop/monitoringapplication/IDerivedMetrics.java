package com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication;

import com.dranetor.celib.properties.PropertyBag;

import java.util.HashMap;
import java.util.Map;

/**
 * One CUID's set of derived metrics, each a metric name mapped to its formula. getTotal gives how
 * many there are, and getBag exposes the property bag that holds them.
 */
public interface IDerivedMetrics {   
    /**
     * Sets the Map containing derived metrics
     * @param dmMap
     */
    public void setDerivedMetrics(HashMap<String, String> dmMap);
    
    /**
     * Gets the CUID
     * @return the CUID
     */
    public String getCuid();
    
    /**
     * Gets the total number of derived metrics
     * @return total number of derived metrics
     */
    public Integer getTotal();
    
    /**
     * Gets the Map containing derived metrics
     * @return Map containing derived metrics    
     */
    public Map<String, String> getDerivedMetrics(); 
    
    /**
     * Gets the bag containing derived metrics details
     * @return bag containing derived metrics details
     */
    public PropertyBag getBag();
}
