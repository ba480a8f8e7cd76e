package com.torvevia.sdk.monitoring.probe.internal;

/**
 * Timer factory for {@link ITimer}. This will be the abstract factory for the
 * monitoring timers.
 * 
  */
public abstract class TimerFactory
{

    /**
     * Return a new timer.
     */
    public static ITimer getInstance()
    {
        // Each call returns a new timer in READY state, since a timer can measure only once.
        return new JavaSystemTimer();
    }

}
