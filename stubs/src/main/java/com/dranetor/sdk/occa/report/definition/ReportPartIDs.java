// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

/**
 * A list of report part names.
 */
public class ReportPartIDs extends ArrayList<Object> implements IXMLSerializable
{
    public IReportPartID getReportPartID(int index)
    {
        return (IReportPartID)get(index);
    }
}
