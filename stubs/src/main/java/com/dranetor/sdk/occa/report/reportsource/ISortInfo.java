// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * The sort of one group.
 */
public interface ISortInfo
{
    int getGroupNumber();
    String getSortFieldName();
    com.dranetor.sdk.occa.report.data.SortDirection getSortDirection();
}
