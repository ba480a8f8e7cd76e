// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.StringReader;
import java.io.StringWriter;

/**
 * The state a report is viewed in: logons, parameter values, formulas and sorts.
 */
public class ReportStateInfo implements IReportStateInfo, IXMLSerializable
{
    private com.dranetor.sdk.occa.report.data.ConnectionInfos databaseLogOnInfos;
    private com.dranetor.sdk.occa.report.data.Fields parameterFields;
    private String selectionFormula;
    private String groupSelectionFormula;
    private String viewTimeSelectionFormula;
    private SortInfos interactiveSortInfos;
    private boolean clientSupportsCaching;

    public com.dranetor.sdk.occa.report.data.ConnectionInfos getDatabaseLogOnInfos()
    {
        return databaseLogOnInfos;
    }

    public void setDatabaseLogOnInfos(com.dranetor.sdk.occa.report.data.ConnectionInfos databaseLogOnInfos)
    {
        this.databaseLogOnInfos = databaseLogOnInfos;
    }

    public com.dranetor.sdk.occa.report.data.Fields getParameterFields()
    {
        return parameterFields;
    }

    public void setParameterFields(com.dranetor.sdk.occa.report.data.Fields parameterFields)
    {
        this.parameterFields = parameterFields;
    }

    public String getSelectionFormula()
    {
        return selectionFormula;
    }

    public void setSelectionFormula(String selectionFormula)
    {
        this.selectionFormula = selectionFormula;
    }

    public String getGroupSelectionFormula()
    {
        return groupSelectionFormula;
    }

    public void setGroupSelectionFormula(String groupSelectionFormula)
    {
        this.groupSelectionFormula = groupSelectionFormula;
    }

    public String getViewTimeSelectionFormula()
    {
        return viewTimeSelectionFormula;
    }

    public void setViewTimeSelectionFormula(String viewTimeSelectionFormula)
    {
        this.viewTimeSelectionFormula = viewTimeSelectionFormula;
    }

    public SortInfos getInteractiveSortInfos()
    {
        return interactiveSortInfos;
    }

    public void setInteractiveSortInfos(SortInfos interactiveSortInfos)
    {
        this.interactiveSortInfos = interactiveSortInfos;
    }

    public boolean getClientSupportsCaching()
    {
        return clientSupportsCaching;
    }

    public void setClientSupportsCaching(boolean clientSupportsCaching)
    {
        this.clientSupportsCaching = clientSupportsCaching;
    }

    /**
     * A copy of this state; a deep copy is written and read back through the XML serializer.
     */
    public Object clone(boolean deep)
    {
        if (deep)
        {
            try
            {
                XMLObjectSerializer serializer = new XMLObjectSerializer();
                StringWriter writer = new StringWriter();
                serializer.save(this, writer);
                return serializer.load(new StringReader(writer.toString()));
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        }
        ReportStateInfo copy = new ReportStateInfo();
        copy.databaseLogOnInfos = databaseLogOnInfos;
        copy.parameterFields = parameterFields;
        copy.selectionFormula = selectionFormula;
        copy.groupSelectionFormula = groupSelectionFormula;
        copy.viewTimeSelectionFormula = viewTimeSelectionFormula;
        copy.interactiveSortInfos = interactiveSortInfos;
        copy.clientSupportsCaching = clientSupportsCaching;
        return copy;
    }
}
