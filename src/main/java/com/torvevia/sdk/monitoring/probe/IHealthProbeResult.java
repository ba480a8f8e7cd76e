package com.torvevia.sdk.monitoring.probe;

import com.torvevia.sdk.monitoring.exception.MonitoringException;
import com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObject;
import com.dranetor.sdk.exception.SDKException;

import java.util.Map;

public interface IHealthProbeResult extends IProbeResult
{

    /**
     * May return null when the info object has no virtual metrics.
     */
    public Map<String, IVirtualMetric> getProbeMetrics();

    /**
     * Only updates an existing metric; a missing one raises MonitoringException.
     */
    public void setProbeMetrics(String name, Object value) throws MonitoringException, SDKException;

    /**
     * Replaces all metrics on the info object.
     */
    public void setProbeMetricsMap(Map<String, IVirtualMetric> map) throws SDKException;

    /**
     * Sets the Probe Info Object into probeInfoObject Property
     * 
     * @param probeInfoObject the probeInfoObject to set
     */
    public void setProbeInfoObject(IProbeInfoObject probeInfoObject);

    /**
     * Retrieves the Probe Info Object
     * 
     * @return the probe info object
     */
    public IProbeInfoObject getProbeInfoObject();

}
