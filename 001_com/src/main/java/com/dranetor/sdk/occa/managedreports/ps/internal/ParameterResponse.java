package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * A parameter with the values the page server resolved; values holds PromptValueRequest entries.
 */
class ParameterResponse
{
    private String name;
    private String reportName;
    private int valueType;
    private java.util.List values;
    private boolean optionalPrompt;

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

    int getValueType()
    {
        return valueType;
    }

    void setValueType(int valueType)
    {
        this.valueType = valueType;
    }

    java.util.List getValues()
    {
        return values;
    }

    void setValues(java.util.List values)
    {
        this.values = values;
    }

    boolean isOptionalPrompt()
    {
        return optionalPrompt;
    }

    void setOptionalPrompt(boolean optionalPrompt)
    {
        this.optionalPrompt = optionalPrompt;
    }
}
