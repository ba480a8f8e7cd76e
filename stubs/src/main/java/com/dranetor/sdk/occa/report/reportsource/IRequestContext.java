// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A viewer request on a report, a subreport or a group node.
 */
public interface IRequestContext extends IRequestContextBase
{
    ISubreportRequestContext getSubreportRequestContext();
    ITotallerNodeID getTotallerNodeID();
}
