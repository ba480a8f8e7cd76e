package com.torvevia.sdk.monitoring.probe;

import com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObject;
import com.dranetor.sdk.exception.SDKException;

import java.util.Map;

/**
 * Name, description and input parameters are read from the probe info object on every call. A null
 * info object makes each of them throw NullPointerException.
 */
public abstract class AbstractProbe implements IProbe
{

    private IProbeInfoObject probeInfoObject;

    public String getDescription()
    {
        return probeInfoObject.getDescription();
    }

    public String getName()
    {
        return probeInfoObject.getTitle();
    }

    /**
     * Constructor
     * 
     * @param probeInfoObject Object from which the input Parameters of probe will be fetched
     */
    public AbstractProbe(IProbeInfoObject probeInfoObject)
    {
        this.probeInfoObject = probeInfoObject;
    }

    public Map<String, Object> getInputParameters() throws SDKException
    {
        return probeInfoObject.getInputParameters();
    }

    /**
     * 
     * Returns the probe info object.
     * 
     * @return the probeInfoObject
     */
    public IProbeInfoObject getProbeInfoObject()
    {
        return probeInfoObject;
    }
}
