package com.torvevia.sdk.monitoring.probe;

import com.dranetor.sdk.properties.ISDKList;

import java.util.Map;

/**
 * Interface for Virtual Metrics List
 * 
 */
public interface IVirtualMetrics extends ISDKList
{
    /**
     * Keyed by metric name; setProbeMetrics looks metrics up this way.
     */
    public Map<String, IVirtualMetric> getMap();
}
