// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A request for part of the group tree.
 */
public interface ITotallerRequestContext extends IRequestContext
{
    int getNumberLevelsPastRoot();
    com.dranetor.sdk.occa.report.data.IGroupPath getRootGroupPath();
    java.util.ArrayList getMaxNodeCounts();
    int getStartingChildNumber();
}
