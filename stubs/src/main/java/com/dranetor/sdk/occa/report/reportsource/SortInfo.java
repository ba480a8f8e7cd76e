// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * The sort of one group.
 */
public class SortInfo implements ISortInfo, IXMLSerializable
{
    private int groupNumber;
    private String sortFieldName;
    private com.dranetor.sdk.occa.report.data.SortDirection sortDirection;

    public int getGroupNumber()
    {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber)
    {
        this.groupNumber = groupNumber;
    }

    public String getSortFieldName()
    {
        return sortFieldName;
    }

    public void setSortFieldName(String sortFieldName)
    {
        this.sortFieldName = sortFieldName;
    }

    public com.dranetor.sdk.occa.report.data.SortDirection getSortDirection()
    {
        return sortDirection;
    }

    public void setSortDirection(com.dranetor.sdk.occa.report.data.SortDirection sortDirection)
    {
        this.sortDirection = sortDirection;
    }
}
