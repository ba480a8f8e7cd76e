/*
 * Holds the group number, sort field name and sort direction of one group as package-private
 * get/set pairs with no checks. Fields keep Java defaults (0, null, 0) until set.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * The sort of one group, as the page server reports it.
 */
class SortEntry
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
