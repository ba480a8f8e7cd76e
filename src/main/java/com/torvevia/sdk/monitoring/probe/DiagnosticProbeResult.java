/*
 * Collects the outcome of one diagnostic probe run and renders it as a localized text report.
 * Probes or the manager record pass or fail, timeout, duration, name and free-form messages
 * through the setters, and getDiagnosticMessages builds the report from that state. Localization
 * goes through the static ProbeLocHandler, which is re-initialized with the stored locale both
 * when the locale is set and when the report is built, so the most recent of those calls decides
 * the language of shared labels.
 */
package com.torvevia.sdk.monitoring.probe;

import com.torvevia.sdk.monitoring.probe.common.ProbeLocHandler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;

/**
 * Class implementing IDiagnosticProbeResult interface
 * 
 * 
 */
public class DiagnosticProbeResult implements IDiagnosticProbeResult
{
    /**
     * Accumulates every added message, error message and stack trace, each ending in a newline.
     */
    private StringBuffer messages = new StringBuffer();
    /**
     * Starts false, so a result that is never marked as succeeded reports failure.
     */
    private boolean result = false;
    private long duration;

    private String error;
    private String name;
    private String description;
    private boolean timedOut;
    private Locale userLocale = Locale.getDefault();

    public StringBuffer getDiagnosticMessages()
    {
        ProbeLocHandler.init(userLocale);
        StringBuffer diagMessage = new StringBuffer();
        diagMessage.append(ProbeLocHandler.label("ProbeName", new String[] { name }) + "\n");
        String runResult;
        // Timeout is only considered for a failed result: a result marked succeeded reports passed
        // even if probeTimedout was called.
        if (result)
        {
            runResult = ProbeLocHandler.label("ProbeResPassed");
        }
        else
        {
            if (timedOut)
            {
                runResult = ProbeLocHandler.label("ProbeResTimeOut");
            }
            else
            {
                runResult = ProbeLocHandler.label("ProbeResFail");
            }
        }
        diagMessage.append(ProbeLocHandler.label("ProbeResult", new String[] { runResult }) + "\n");
        diagMessage.append(ProbeLocHandler.label("ProbeDuration", new String[] { String.valueOf(duration) + " "
                + ProbeLocHandler.label("ExecutionDurationUnit") })
                + "\n");
        diagMessage.append(ProbeLocHandler.label("ProbeDiagnostic", new String[] { messages.toString() }));
        return diagMessage;
    }

    public void probeFailed()
    {
        result = false;
    }

    public void probeSucceeded()
    {
        result = true;
        // Succeeding clears the stored error, but text already appended by setErrorMessage stays
        // in the messages.
        this.error = "";
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public void addDiagnosticMessage(String message)
    {
        messages.append(message + "\n");
    }

    public void setErrorMessage(String errorMessage)
    {
        this.error = errorMessage;
        messages.append(errorMessage + "\n");
    }

    public void setException(Exception ex)
    {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The full stack trace, not just the exception message, goes into the report text.
        ex.printStackTrace(printWriter);
        messages.append(ProbeLocHandler.label("Exception", new String[] { writer.toString() }) + "\n");

    }

    public long getDuration()
    {
        return duration;
    }

    public boolean getResult()
    {
        return result;
    }

    public void probeTimedout()
    {
        this.timedOut = true;

    }

    /**
     * Returns true, if probe has timedout otherwise false.
     * 
     * @return the timedOut
     */
    public boolean isTimedOut()
    {
        return timedOut;
    }

    /**
     * @see com.torvevia.sdk.monitoring.probe.IDiagnosticProbeResult#setLocale(java.util.Locale)
     */
    public void setLocale(Locale l)
    {
        this.userLocale = l;
        ProbeLocHandler.init(this.userLocale);
    }

}
