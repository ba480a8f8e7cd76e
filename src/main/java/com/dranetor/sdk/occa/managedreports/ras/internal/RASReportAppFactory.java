package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.ReportAppServer;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

import java.util.Locale;

/**
 * Client of the report application server ("rptappserver"): sends one request and returns the
 * server's result.
 */
public class RASReportAppFactory implements IOCCAFactory
{
    private static final RASReportAppFactory FACTORY = new RASReportAppFactory();

    private final ReportAppServer server = new ReportAppServer();

    /**
     * The factory the OCCA manager hands out under "RASReportFactory".
     */
    public static RASReportAppFactory getFactory()
    {
        return FACTORY;
    }

    public Object makeOCCA(String server, ISecuritySession session)
    {
        return this;
    }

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
