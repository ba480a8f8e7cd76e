package com.torvevia.sdk.monitoring.probe;

import com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObject;
import com.dranetor.sdk.exception.SDKException;

import java.util.Map;

/**
 * Implementations are created by reflection through a public constructor taking one
 * IProbeInfoObject, then run on a separate thread by the probe managers.
 */
public interface IProbe
{
    /**
     * Returns Input Parameters.
     * 
     * @return input parameters of the probe
     */
    public Map<String, Object> getInputParameters() throws SDKException;

    /**
     * Returns name of probe.
     * 
     * @return name of the probe
     */
    public String getName();

    /**
     * Returns Description of probe.
     * 
     * @return description of the probe
     */
    public String getDescription();

    /**
     * 
     * Returns Probe info object.
     * 
     * @return the probe info object
     */
    public IProbeInfoObject getProbeInfoObject();
}
