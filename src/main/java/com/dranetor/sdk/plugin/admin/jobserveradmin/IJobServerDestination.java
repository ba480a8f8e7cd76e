package com.dranetor.sdk.plugin.admin.jobserveradmin;

/**
 * The IJobServerDestination plugin API, as its implementation offers.
 */
public interface IJobServerDestination
{
}
