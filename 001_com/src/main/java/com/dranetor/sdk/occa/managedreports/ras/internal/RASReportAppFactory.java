package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.ReportAppServer;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * Client of the report application server ("rptappserver"): sends one request and returns the
 * server's result.
 */
public class RASReportAppFactory
{
    private final ReportAppServer server = new ReportAppServer();

    /**
     * @throws SDKException.ServiceFailure when the server cannot be reached
     */
    public ResultInfo sendOneRequest(Locale locale, int requestID, GenericRequest request) throws SDKException
    {
        try
        {
            return server.sendOneRequest(requestID, request);
        }
        catch (RuntimeException e)
        {
            throw new SDKException.ServiceFailure("RASReportFactory", "rptappserver", e);
        }
    }
}
