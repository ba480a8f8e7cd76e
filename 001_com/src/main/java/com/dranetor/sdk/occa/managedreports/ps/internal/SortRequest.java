package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * The sort of one group, as sent to the page server.
 */
class SortRequest
{
    private int groupNumber;
    private String sortFieldName;
    private int sortDirection;

    int getGroupNumber()
    {
        return groupNumber;
    }

    void setGroupNumber(int groupNumber)
    {
        this.groupNumber = groupNumber;
    }

    String getSortFieldName()
    {
        return sortFieldName;
    }

    void setSortFieldName(String sortFieldName)
    {
        this.sortFieldName = sortFieldName;
    }

    int getSortDirection()
    {
        return sortDirection;
    }

    void setSortDirection(int sortDirection)
    {
        this.sortDirection = sortDirection;
    }
}
