// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * The subreport a request works on.
 */
public interface ISubreportRequestContext
{
    String getSubreportName();
    int getPageNumber();
    int getXOffset();
    int getYOffset();
    ITotallerNodeID getTotallerNodeID();
}
