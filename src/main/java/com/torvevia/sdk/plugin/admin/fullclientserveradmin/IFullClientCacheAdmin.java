package com.torvevia.sdk.plugin.admin.fullclientserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The administration of a full-client cache server: each ...Update pair works on the config
 * properties, the plain getter reads the metric, and commit() saves the changes.
 */
public interface IFullClientCacheAdmin
{
    void commit() throws SDKException;

    boolean isAlwaysShareReportJobsUpdate() throws SDKException;

    void setAlwaysShareReportJobsUpdate(boolean val) throws SDKException;

    int getCachePurgeThresholdUpdate() throws SDKException;

    void setCachePurgeThresholdUpdate(int val) throws SDKException;

    boolean isAlwaysShareReportJobs() throws SDKException;

    int getCachePurgeThreshold() throws SDKException;
}
