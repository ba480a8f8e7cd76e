// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * Names a report part and the data context it shows.
 */
public class ReportPartID implements IReportPartID, IXMLSerializable
{
    private String name;
    private String dataContext;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDataContext()
    {
        return dataContext;
    }

    public void setDataContext(String dataContext)
    {
        this.dataContext = dataContext;
    }
}
