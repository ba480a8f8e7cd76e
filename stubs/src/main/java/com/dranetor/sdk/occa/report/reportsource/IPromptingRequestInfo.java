// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A request for the parameters or logons a report prompts for.
 */
public interface IPromptingRequestInfo extends IRequestContextBase
{
    boolean getAll();
    void setAll(boolean all);
    String getReportName();
    void setReportName(String reportName);
    void setIncludeOndemandSubreport(boolean include);
    void setReportStateInfo(IReportStateInfo reportStateInfo);
    com.dranetor.sdk.occa.report.lib.PropertyBag getRequestOptions();
}
