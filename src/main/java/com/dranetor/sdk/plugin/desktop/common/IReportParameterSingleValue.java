package com.dranetor.sdk.plugin.desktop.common;

/**
 * A single value of a report parameter, with its description.
 */
public interface IReportParameterSingleValue extends IReportParameterValue
{
    public String getValue();

    public void setValue(String value);

    public String getDescription();

    public void setDescription(String description);
}
