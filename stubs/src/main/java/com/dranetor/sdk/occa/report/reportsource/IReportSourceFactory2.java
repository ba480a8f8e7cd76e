// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * Makes report sources.
 */
public interface IReportSourceFactory2
{
    Object createReportSource(Object reportSource, java.util.Locale locale) throws com.dranetor.sdk.occa.report.lib.ReportSDKException;
}
