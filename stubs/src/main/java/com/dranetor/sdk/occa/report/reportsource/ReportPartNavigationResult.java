// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * Where navigation to a report part led.
 */
public class ReportPartNavigationResult implements IReportPartNavigationResult
{
    private int pageNumber;
    private int sectionNumber;
    private ITotallerNodeID drillDownContext;

    public int getPageNumber()
    {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    public int getSectionNumber()
    {
        return sectionNumber;
    }

    public void setSectionNumber(int sectionNumber)
    {
        this.sectionNumber = sectionNumber;
    }

    public ITotallerNodeID getDrillDownContext()
    {
        return drillDownContext;
    }

    public void setDrillDownContext(ITotallerNodeID drillDownContext)
    {
        this.drillDownContext = drillDownContext;
    }
}
