// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A node of the group tree.
 */
public interface ITotallerNodeID
{
    com.dranetor.sdk.occa.report.data.IGroupPath getGroupPath();
    void setGroupNamePath(String groupNamePath);
}
