// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A node of the group tree: its name, path and name path.
 */
public class TotallerNodeID implements ITotallerNodeID
{
    private String groupName;
    private com.dranetor.sdk.occa.report.data.IGroupPath groupPath;
    private String groupNamePath;

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public com.dranetor.sdk.occa.report.data.IGroupPath getGroupPath()
    {
        return groupPath;
    }

    public void setGroupPath(com.dranetor.sdk.occa.report.data.IGroupPath groupPath)
    {
        this.groupPath = groupPath;
    }

    public String getGroupNamePath()
    {
        return groupNamePath;
    }

    public void setGroupNamePath(String groupNamePath)
    {
        this.groupNamePath = groupNamePath;
    }
}
