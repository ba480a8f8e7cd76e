package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * The values of one parameter sent to the page server; values holds PromptValueRequest entries.
 */
class ParameterFieldRequest
{
    private String name;
    private String reportName;
    private java.util.List values;

    String getName()
    {
        return name;
    }

    void setName(String name)
    {
        this.name = name;
    }

    String getReportName()
    {
        return reportName;
    }

    void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    java.util.List getValues()
    {
        return values;
    }

    void setValues(java.util.List values)
    {
        this.values = values;
    }
}
