/*
 * Holds the query for a probe's pass/fail result history, with the same fields as the round trip
 * time request: probe CUID, time window, timezone offset and averaging period.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * A serialized request to get the results of running a probe in a given time period.
 */
public class GetProbeResultHistoryRequest extends MonitoringRequest {
    private static final long serialVersionUID = -2676202402029623566L;
    private String probeCUID;
    /**
     * Window bounds are primitive longs defaulting to 0; the order of start and end is not checked
     * here.
     */
    private long startTime;
    private long endTime;
    private Integer offset;
    /**
     * Averaging period as a primitive int, so 0 when unset; the offset above is an Integer and may
     * be null.
     */
    private int avgPeriod;

    public Integer getOffset() {
        return this.offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public String getProbeCUID() {
        return this.probeCUID;
    }

    public void setProbeCUID(String probeCUID) {
        this.probeCUID = probeCUID;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getAvgPeriod() {
        return this.avgPeriod;
    }

    public void setAvgPeriod(int avgPeriod) {
        this.avgPeriod = avgPeriod;
    }
}
