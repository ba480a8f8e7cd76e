package com.torvevia.sdk.plugin.admin.fullclientserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The administration of a full-client processing server: each ...Update pair works on the config
 * properties, the plain getter reads the metric, and commit() saves the changes.
 */
public interface IFullClientProcAdmin
{
    void commit() throws SDKException;

    boolean isAlwaysShareReportJobsUpdate() throws SDKException;

    void setAlwaysShareReportJobsUpdate(boolean val) throws SDKException;

    boolean isAllowVBAUpdate() throws SDKException;

    void setAllowVBAUpdate(boolean val) throws SDKException;

    boolean isAlwaysShareReportJobs() throws SDKException;

    boolean isAllowVBA() throws SDKException;
}
