package com.dranetor.sdk.plugin.desktop.common;

/**
 * A range value of a report parameter: its two bounds and whether each is included or open.
 */
public interface IReportParameterRangeValue extends IReportParameterValue
{
    public IReportParameterSingleValue getFromValue();

    public IReportParameterSingleValue getToValue();

    public boolean isLowerBoundIncluded();

    public void setLowerBoundIncluded(boolean value);

    public boolean isUpperBoundIncluded();

    public void setUpperBoundIncluded(boolean value);

    public boolean isLowerBoundNotAvailable();

    public void setLowerBoundNotAvailable(boolean value);

    public boolean isUpperBoundNotAvailable();

    public void setUpperBoundNotAvailable(boolean value);
}
