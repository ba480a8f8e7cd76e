// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * Where navigation to a report part led.
 */
public interface IReportPartNavigationResult
{
    void setPageNumber(int pageNumber);
    void setSectionNumber(int sectionNumber);
    void setDrillDownContext(ITotallerNodeID drillDownContext);
}
