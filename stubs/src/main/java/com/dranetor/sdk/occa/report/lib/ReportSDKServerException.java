// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.lib;

/**
 * The server failed, e.g. the report was closed.
 */
public class ReportSDKServerException extends ReportSDKException
{
    private static final long serialVersionUID = 1L;

    public ReportSDKServerException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public static void throwReportSDKServerException(int errorCode, String message) throws ReportSDKServerException
    {
        throw new ReportSDKServerException(errorCode, message);
    }
}
