package com.torvevia.sdk.monitoring.probe.internal;

/**
 * Generic timer,this holds the state of the timer and subclasses will 
 * implement the accounting accordingly
 */
public abstract class GenericTimer implements ITimer
{
    /**
     * Data holds timer state. (i.e. timeval)
     */
    protected long data;
    /**
     * The current state of the timer.
     * it is implemented with "integer", the number it holds represents index of
     * it(ITimer.STATE_NAMES).
     */
    protected int state;
    /**
     * Timers are one-shot: READY, then STARTED, then STOPPED, with no way back, so a second
     * measurement needs a new instance.
     */
    public void start()
    {
        if(state != STATE_READY)
        {
            // STATE_NAMES is indexed by state, so state must stay within 0 to 2.
            throw new IllegalStateException(this + ": start() must be called from READY state,"
                + "current state is " + STATE_NAMES[state]);
        }
        state = STATE_STARTED;
    }
    public void stop()
    {
        if(state != STATE_STARTED)
        {
            throw new IllegalStateException(this + ": stop() must be called from STARTED state,"
                + "current state is " + STATE_NAMES[state]);
        }
        state = STATE_STOPPED;
    }

    /**
     * data holds the elapsed value only after stop.
     */
    public long getDuration()
    {
        if(state != STATE_STOPPED)
        {
            throw new IllegalStateException(this + ": getDuration() must be called from STOPPED state,"
                + "current state is " + STATE_NAMES[state]);
        }   

        return data;
    }
}
