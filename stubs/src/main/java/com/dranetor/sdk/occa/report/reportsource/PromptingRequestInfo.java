// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A request for the parameters or logons a report prompts for.
 */
public class PromptingRequestInfo implements IPromptingRequestInfo
{
    private boolean all;
    private String reportName;
    private boolean includeOndemandSubreport;
    private IReportStateInfo reportStateInfo;
    private com.dranetor.sdk.occa.report.lib.PropertyBag requestOptions;

    public boolean getAll()
    {
        return all;
    }

    public void setAll(boolean all)
    {
        this.all = all;
    }

    public String getReportName()
    {
        return reportName;
    }

    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    public boolean getIncludeOndemandSubreport()
    {
        return includeOndemandSubreport;
    }

    public void setIncludeOndemandSubreport(boolean includeOndemandSubreport)
    {
        this.includeOndemandSubreport = includeOndemandSubreport;
    }

    public IReportStateInfo getReportStateInfo()
    {
        return reportStateInfo;
    }

    public void setReportStateInfo(IReportStateInfo reportStateInfo)
    {
        this.reportStateInfo = reportStateInfo;
    }

    public com.dranetor.sdk.occa.report.lib.PropertyBag getRequestOptions()
    {
        return requestOptions;
    }

    public void setRequestOptions(com.dranetor.sdk.occa.report.lib.PropertyBag requestOptions)
    {
        this.requestOptions = requestOptions;
    }
}
