package com.torvevia.sdk.monitoring.probe;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringLogger;

/**
 * Class to retrieve the monitoring logger object
 * 
 * 
 */
public class ProbeLogger
{
    /**
     * Public method to fetch logger object
     * 
     * @return returns the ILogger object of the monitoring module
     */
    public static ILogger getLogger()
    {
        // Delegates on every call; the probe managers call it once and keep the logger in a static
        // field.
        return MonitoringLogger.getLogger();
    }
}
