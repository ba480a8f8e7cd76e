// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

/**
 * The sorts of the groups of a report.
 */
public class SortInfos extends ArrayList<Object> implements IXMLSerializable
{
    public ISortInfo getSortInfo(int index)
    {
        return (ISortInfo)get(index);
    }

    /**
     * The index of the sort of this group, or -1.
     */
    public int find(int groupNumber)
    {
        for (int i = 0; i < size(); i++)
        {
            if (getSortInfo(i).getGroupNumber() == groupNumber)
            {
                return i;
            }
        }
        return -1;
    }
}
