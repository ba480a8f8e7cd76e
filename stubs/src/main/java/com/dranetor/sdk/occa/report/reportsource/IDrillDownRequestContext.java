// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A drill-down at a position on a page.
 */
public interface IDrillDownRequestContext extends IRequestContext
{
    int getPageNumber();
    int getXPosition();
    int getYPosition();
}
