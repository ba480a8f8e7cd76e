package com.torvevia.sdk.monitoring.probe.internal;

/**
 * This interface defines a generic timer (abstract)
 * 
 */
public interface ITimer
{
    /**
     * Start the timer.
     */
    void start();
    /**
     * Stop the timer.
     */
    void stop();
    /**
     * Get duration between the start-stop pair.
     * 
     * @return the measured duration.
     */
    long getDuration();
    /**
     * State that timer is ready.(not started yet)
     */
    int STATE_READY = 0;
    /**
     * State that timer is started but it is not stopped.
     */
    int STATE_STARTED = 1;
    /**
     * State that timer is stopped.
     */
    int STATE_STOPPED = 2;
    /**
     * To get the current state of the timer in textual format.
     */
    String[] STATE_NAMES = {"READY", "STARTED", "STOPPED" };
}
