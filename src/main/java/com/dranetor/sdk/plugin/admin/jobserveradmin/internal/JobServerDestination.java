package com.dranetor.sdk.plugin.admin.jobserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.IServiceAdmin;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerDestination;

/**
 * One destination of a job server: the server object's entry for it, saved with the server object
 * when the job server administration commits.
 */
class JobServerDestination implements IJobServerDestination
{
    private final Object m_destination;
    private final IServiceAdmin m_serviceAdmin;

    JobServerDestination(Object destination, IServiceAdmin serviceAdmin)
    {
        m_destination = destination;
        m_serviceAdmin = serviceAdmin;
    }

    /** The entry is part of the server object, which the service administration's commit saves. */
    void commit() throws SDKException
    {
    }
}
