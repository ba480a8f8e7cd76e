package com.torvevia.sdk.aspect;

import org.aspectj.runtime.internal.CFlowCounter;

/**
 * The aspect the traced SDK classes were woven with: it counts the traced calls on the current
 * thread, so only the outermost traced call opens a trace scope (through TraceHelper).
 */
public class LoggingContextAspect
{
    public static final CFlowCounter ajc$cflowCounter$0 = new CFlowCounter();

    private static final LoggingContextAspect s_instance = new LoggingContextAspect();

    public static LoggingContextAspect aspectOf()
    {
        return s_instance;
    }
}
