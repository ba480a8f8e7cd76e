// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.definition;

/**
 * Names a report part and the data context it shows.
 */
public interface IReportPartID
{
    String getName();
    String getDataContext();
}
