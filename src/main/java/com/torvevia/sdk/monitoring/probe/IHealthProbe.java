package com.torvevia.sdk.monitoring.probe;

import com.dranetor.sdk.framework.IEnterpriseSession;

/**
 * Implementation class must have a constructor with a single parameter of type IProbeInfoObject
 * 
 */
public interface IHealthProbe extends IProbe
{
    /**
     * Executes the health probe
     * 
     * @param session session as a parameter
     * @return health probe result based on the execution
     */
    public IHealthProbeResult executeHealthProbe(IEnterpriseSession session);
}
