/*
 * Holds the query for a managed entity status's state history: its CUID, a start and end time, the
 * state of interest, a timezone offset and an averaging period, each with a plain getter and
 * setter.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * A serialized request to get the states of a managedEntityStatus in a given time period.
 */
public class GetManagedEntityStateHistoryRequest extends MonitoringRequest {
    private static final long serialVersionUID = -3461477369741895352L;
    private String managedEntityStatusCUID;
    /**
     * Start and end are primitive longs that default to 0; nothing here checks that start comes
     * before end.
     */
    private long startTime;
    private long endTime;
    /**
     * State and offset are Integer and may be null, while avgPeriod is an int that reads 0 when
     * unset.
     */
    private Integer state;
    private Integer offset;
    private int avgPeriod;

    public Integer getOffset() {
        return this.offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public String getManagedEntityStatusCUID() {
        return this.managedEntityStatusCUID;
    }

    public void setManagedEntityStatusCUID(String managedEntityStatusCUID) {
        this.managedEntityStatusCUID = managedEntityStatusCUID;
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

    public Integer getState() {
        return this.state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
