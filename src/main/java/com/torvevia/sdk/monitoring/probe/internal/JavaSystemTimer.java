package com.torvevia.sdk.monitoring.probe.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.probe.ProbeLogger;

/**
 * When initialized it is intended to return Milliseconds from Epoch(GMT). 
 * But the underlying JVM (the JRE version), OS, system determines the range of the value.
 * 
 * 
 */
public class JavaSystemTimer extends GenericTimer implements ITimer
{

	/**
	 * Logger 
	 */
	private static final ILogger PROBELOG = ProbeLogger.getLogger();
    public void start()
    {   PROBELOG.debug("Starting the timer");
        super.start();        
        // The state check runs first, so a rejected start leaves data untouched.
        data = System.currentTimeMillis();
    }
    public void stop()
    {	PROBELOG.debug("Stopping the timer");  
        long endTime;
        // collect time as quickly as possible after function return.
        endTime = System.currentTimeMillis();
        super.stop();
        // The end time was read before the state check. data now turns from the start timestamp
        // into elapsed milliseconds, e.g. start 1000 and end 1250 give 250.
        data = endTime - data;        
    }
}
