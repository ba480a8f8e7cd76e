package com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication;

import com.dranetor.sdk.properties.ISDKList;

import java.util.Map;

/**
 * A list of derived-metric groups. getMap keys each group by its CUID.
 */
public interface IDerivedMetricsList extends ISDKList {
    
    /**
     * Gets the Map containing derived metrics
     * @return Map containing derived metrics
     */
    public Map<String, IDerivedMetrics> getMap();
}
