// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.lib;

/**
 * A parameter field is missing a value or has a wrong one.
 */
public class ReportSDKParameterFieldException extends ReportSDKException
{
    private static final long serialVersionUID = 1L;

    public ReportSDKParameterFieldException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public static void throwReportSDKParameterFieldException(int errorCode, String message) throws ReportSDKParameterFieldException
    {
        throw new ReportSDKParameterFieldException(errorCode, message);
    }
}
