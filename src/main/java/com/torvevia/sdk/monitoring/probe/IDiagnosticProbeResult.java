package com.torvevia.sdk.monitoring.probe;

import java.util.Locale;

/**
 * DiagnosticProbeManager overwrites duration, name, description and locale after this result is
 * returned, so values a probe sets there are replaced.
 */
public interface IDiagnosticProbeResult extends IProbeResult
{
    /**
     * Returns the diagnostic message as <code>StringBuffer</code> If the probe passed, this should be the message
     * stating that the probe was successful Else, a detailed message will be provided for further trouble shooting
     * 
     * @return the diagnostic message
     */
    public StringBuffer getDiagnosticMessages();

    /**
     * Adds the diagnostic message to the existing message.
     * 
     * @param message message string
     */
    public void addDiagnosticMessage(String message);

    /**
     * 
     * Sets user locale
     * 
     * @param l user locale
     */
    public void setLocale(Locale l);
}
