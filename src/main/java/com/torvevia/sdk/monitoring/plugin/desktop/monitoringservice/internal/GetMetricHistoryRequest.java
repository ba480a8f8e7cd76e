/*
 * Extends the user ID of MonitoringRequest with the managed entity CUID, metric name, start and
 * end times, offset and averaging period of a metric-history query, each set and read through its
 * own accessor.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * A serialized request to get the values of one metric of a managed entity in a given time period.
 */
public class GetMetricHistoryRequest extends MonitoringRequest {

    private static final long serialVersionUID = 1L;
    private String managedEntityCUID;
    private String metricName;
    private long startTime;
    private long endTime;
    /**
     * Integer rather than int, so an offset can be left null, while the other numeric fields
     * default to 0.
     */
    private Integer offset;
    private int avgPeriod;

    public String getManagedEntityCUID() {
        return this.managedEntityCUID;
    }

    public void setManagedEntityCUID(String managedEntityCUID) {
        this.managedEntityCUID = managedEntityCUID;
    }

    public String getMetricName() {
        return this.metricName;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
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

    public Integer getOffset() {
        return this.offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public int getAvgPeriod() {
        return this.avgPeriod;
    }

    public void setAvgPeriod(int avgPeriod) {
        this.avgPeriod = avgPeriod;
    }
}
