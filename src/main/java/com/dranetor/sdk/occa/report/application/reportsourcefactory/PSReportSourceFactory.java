package com.dranetor.sdk.occa.report.application.reportsourcefactory;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.managedreports.ps.internal.CacheReportSource;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

import java.util.Locale;

/**
 * Makes page-server report sources for one server and session.
 */
public class PSReportSourceFactory implements IReportSourceFactory2
{
    private final String server;
    private final ISecuritySession session;

    /**
     * The factory the OCCA manager hands out under "PSReportSourceFactory": the server is the page
     * server's name.
     */
    public static IOCCAFactory getFactory()
    {
        return PSReportSourceFactory::new;
    }

    public PSReportSourceFactory(String server, ISecuritySession session) throws SDKException
    {
        this.server = server;
        this.session = session;
    }

    /**
     * reportSource is an Integer report ID or a page-server URI.
     */
    public Object createReportSource(Object reportSource, Locale locale) throws ReportSDKException
    {
        try
        {
            CacheReportSource source = reportSource instanceof Integer
                ? new CacheReportSource(((Integer)reportSource).intValue(), server, session)
                : new CacheReportSource(String.valueOf(reportSource), server, session);
            if (locale != null)
            {
                source.setLocale(locale);
            }
            return source;
        }
        catch (SDKException e)
        {
            throw new ReportSDKException(-2147215357, e.getMessage(), e);
        }
    }
}
