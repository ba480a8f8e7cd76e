// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A request for information about an export format.
 */
public interface IGetExportInfoRequestContext extends IRequestContextBase
{
    String getExportFormatName();
    int getExportInfoType();
}
