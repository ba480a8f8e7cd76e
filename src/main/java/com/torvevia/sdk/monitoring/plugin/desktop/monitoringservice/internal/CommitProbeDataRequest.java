package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * Request serialized to commit probe data to the monitoring agent.
 */
public class CommitProbeDataRequest extends MonitoringRequest {

    /**
     * Changing this value breaks deserialization of instances serialized with the current one.
     */
    private static final long serialVersionUID = 1147683604062127338L;

    // The probe CUID
    private String probeCUID;

    // The time at which the data should be recorded
    private long time;

    // The round trip time. Can be null
    private Integer roundTripTime;

    // The result of the probe exec : true if it passed, false if it failed
    private Boolean result;

    // The message key of the probe, or null if there is no message
    private String messageKey = null;

    public String getMessageKey() {
        return this.messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public String getProbeCUID() {
        return this.probeCUID;
    }

    public void setProbeCUID(String probeCUID) {
        this.probeCUID = probeCUID;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns null when no round trip time was set, so callers must not unbox it blindly.
     */
    public Integer getRoundTripTime() {
        return this.roundTripTime;
    }

    public void setRoundTripTime(Integer roundTripTime) {
        this.roundTripTime = roundTripTime;
    }

    /**
     * This is null until setResult is called, so the boxed value has a third, unset state.
     */
    public Boolean getResult() {
        return this.result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
