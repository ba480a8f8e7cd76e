package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/**
 * ISchedulingInfo (implemented by SchedulingInfo).
 */
public interface ISchedulingInfo
{
    IDestination getDestination();

    IDestinations getDestinations();

    int getStatus() throws SDKException;

    IProperties properties();

    /** Values of the scheduling flag: 0, 1 (schedule through the browser) and 8. */
    interface ScheduleFlags
    {
    }
}
