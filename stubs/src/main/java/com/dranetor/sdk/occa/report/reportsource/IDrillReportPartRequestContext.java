// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A drill-down at an offset in report parts.
 */
public interface IDrillReportPartRequestContext extends IReportPartRequestContext
{
    int getXOffset();
    int getYOffset();
}
