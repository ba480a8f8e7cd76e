// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * The page size and state of a report.
 */
public class ReportInfo
{
    private int pageWidth;
    private int pageHeight;
    private IReportStateInfo reportStateInfo;

    public int getPageWidth()
    {
        return pageWidth;
    }

    public void setPageWidth(int pageWidth)
    {
        this.pageWidth = pageWidth;
    }

    public int getPageHeight()
    {
        return pageHeight;
    }

    public void setPageHeight(int pageHeight)
    {
        this.pageHeight = pageHeight;
    }

    public IReportStateInfo getReportStateInfo()
    {
        return reportStateInfo;
    }

    public void setReportStateInfo(IReportStateInfo reportStateInfo)
    {
        this.reportStateInfo = reportStateInfo;
    }
}
