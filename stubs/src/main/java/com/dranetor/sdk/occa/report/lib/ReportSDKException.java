// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.lib;

/**
 * A failure of the report engine, with its error code.
 */
public class ReportSDKException extends Exception
{
    private static final long serialVersionUID = 1L;
    private final int errorCode;

    public ReportSDKException(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public ReportSDKException(int errorCode, String message, Throwable cause)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public static void throwReportSDKException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKException(errorCode, message);
    }

    public static void throwReportSDKException(int errorCode, String message, Throwable cause) throws ReportSDKException
    {
        throw new ReportSDKException(errorCode, message, cause);
    }
}
