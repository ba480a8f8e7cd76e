/*
 * Holds the query for a probe's round trip time history: the probe CUID, a time window, a timezone
 * offset and an averaging period, each with a plain getter and setter.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * A serialized request to get the RTT of a probe in a given time period.
 */
public class GetProbeRTTHistoryRequest extends MonitoringRequest {
   
    private static final long serialVersionUID = -2185864976084318439L;
    private String probeCUID;
    /**
     * Primitive longs defaulting to 0; nothing here checks that startTime is not after endTime.
     */
    private long startTime;
    private long endTime;
    /**
     * Integer, so it may be null, unlike avgPeriod, which reads 0 when unset.
     */
    private Integer offset;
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
