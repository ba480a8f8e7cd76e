// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.lib;

/**
 * The report needs a database logon.
 */
public class ReportSDKLogonException extends ReportSDKException
{
    private static final long serialVersionUID = 1L;

    public ReportSDKLogonException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public static void throwReportSDKLogonException(int errorCode, String message) throws ReportSDKLogonException
    {
        throw new ReportSDKLogonException(errorCode, message);
    }
}
