/*
 * Holds the two values of an alert configuration change, the managed entity status name and the
 * new configuration string, with plain getters and setters and no validation.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * A serialized request to change the alert configuration of a managed entity status.
 */
public class AlertConfigRequest extends MonitoringRequest {

    private static final long serialVersionUID = 8970331029704157669L;

    private String managedEntityStatusName;

    /**
     * Kept as an opaque string that nothing here parses or checks; it stays null until set.
     */
    private String newAlertConfig;

    public String getManagedEntityStatusName() {
        return this.managedEntityStatusName;
    }

    public void setManagedEntityStatusName(String managedEntityStatusName) {
        this.managedEntityStatusName = managedEntityStatusName;
    }

    public String getNewAlertConfig() {
        return this.newAlertConfig;
    }

    public void setNewAlertConfig(String newAlertConfig) {
        this.newAlertConfig = newAlertConfig;
    }

}
