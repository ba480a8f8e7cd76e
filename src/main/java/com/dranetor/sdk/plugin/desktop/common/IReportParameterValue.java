package com.dranetor.sdk.plugin.desktop.common;

/**
 * A value of a report parameter.
 */
public interface IReportParameterValue
{
    public boolean isNull();
}
