// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * The report state a viewer request works on.
 */
public interface IRequestContextBase
{
    IReportStateInfo getReportStateInfo();
}
