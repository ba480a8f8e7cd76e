/*
 * Holds a single on/off flag for the whole application, read and written through its getter and
 * setter.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * A serialized request to enable or disable the whole application.
 */
public class ApplicationEnabledRequest extends MonitoringRequest {

    private static final long serialVersionUID = 2063305595100451996L;

    /**
     * A Boolean, so it reads null when never set.
     */
    private Boolean applicationEnabled;

    public Boolean getApplicationEnabled() {
        return this.applicationEnabled;
    }

    public void setApplicationEnabled(Boolean applicationEnabled) {
        this.applicationEnabled = applicationEnabled;
    }

}
