package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * Tags the requests of a report source with a tracing ID.
 */
interface IRequestTracing
{
    void setRequestTracingID(String id);
}
