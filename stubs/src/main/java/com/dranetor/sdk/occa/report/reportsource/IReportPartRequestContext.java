// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A request for report parts.
 */
public interface IReportPartRequestContext extends IRequestContextBase
{
    com.dranetor.sdk.occa.report.definition.ReportPartIDs getReportPartIDs();
    int getPageNumber();
    int getPageSize();
    String getBookmark();
    boolean getIsSearchForward();
}
