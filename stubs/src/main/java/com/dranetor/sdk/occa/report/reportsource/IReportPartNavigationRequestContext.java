// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A request to go to a report part.
 */
public interface IReportPartNavigationRequestContext extends IRequestContextBase
{
    com.dranetor.sdk.occa.report.definition.IReportPartID getReportPart();
}
