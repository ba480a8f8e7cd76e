package com.dranetor.sdk.plugin.admin.jobserveradmin;

/**
 * The IJobServerDestination plugin API.
 */
public interface IJobServerDestination
{
}
