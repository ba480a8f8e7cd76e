package com.dranetor.sdk.plugin.desktop.common;

import java.util.List;

/**
 * The values of a report parameter: single and range values.
 */
public interface IReportParameterValues extends List
{
    public IReportParameterSingleValue addSingleValue();

    public IReportParameterRangeValue addRangeValue();
}
