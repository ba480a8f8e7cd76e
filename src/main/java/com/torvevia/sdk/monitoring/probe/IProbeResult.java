/*
 * Common result contract shared by health and diagnostic probe results, recording pass or fail,
 * timeout, timing, naming and error details.
 */
package com.torvevia.sdk.monitoring.probe;

public interface IProbeResult
{
    public void probeSucceeded();

    public void probeFailed();

    public void setDuration(long duration);

    public void setErrorMessage(String message);

    public void setName(String name);

    public void setDescription(String description);

    public void setException(Exception ex);

    public long getDuration();

    public boolean getResult();

    public void probeTimedout();

    public boolean isTimedOut();
}
