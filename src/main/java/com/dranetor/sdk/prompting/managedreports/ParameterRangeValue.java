/*
 * Holds one range entry of a report parameter's value list: an optional lower and upper single
 * value, plus flags for whether each bound exists and whether it is inclusive. Util.toRangeValue
 * fills it bound by bound, and Util.toValue reads it back when building prompt values. The
 * field-value and display-string conversions throw UnsupportedOperationException, so only the
 * plain accessors can be used.
 */
package com.dranetor.sdk.prompting.managedreports;

import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;

import java.util.Locale;

class ParameterRangeValue implements IReportParameterRangeValue, IReportParameterValue
{
    /**
     * Passes null bounds, so both bounds stay marked not available and neither is included.
     */
    ParameterRangeValue()
    {
        this(null, null, false, false);
    }

    /**
     * A bound counts as available only when its value is non-null. An absent bound keeps the field
     * default true for its not-available flag.
     */
    ParameterRangeValue(IReportParameterSingleValue fromValue, IReportParameterSingleValue toValue, boolean lowerBoundIncluded, boolean upperBoundIncluded)
    {
        this.fromValue = fromValue;
        if(this.fromValue != null)
            lowerBoundNotAvailable = false;

        this.toValue = toValue;
        if(this.toValue != null)
            upperBoundNotAvailable = false;

        this.lowerBoundIncluded = lowerBoundIncluded;
        this.upperBoundIncluded = upperBoundIncluded;
    }

    public ParameterFieldValue getParameterFieldValue(int index)
    {
        throw new UnsupportedOperationException();
    }

    public IReportParameterSingleValue getFromValue()
    {
        return fromValue;
    }

    public boolean isLowerBoundNotAvailable()
    {
        return lowerBoundNotAvailable;
    }
    public void setLowerBoundNotAvailable(boolean value)
    {
        lowerBoundNotAvailable = value;
    }

    public boolean isUpperBoundNotAvailable()
    {
        return upperBoundNotAvailable;
    }
    public void setUpperBoundNotAvailable(boolean value)
    {
        upperBoundNotAvailable = value;
    }

    public boolean isLowerBoundIncluded()
    {
        return lowerBoundIncluded;
    }
    public void setLowerBoundIncluded(boolean value)
    {
        lowerBoundIncluded = value;
    }

    public boolean isUpperBoundIncluded()
    {
        return upperBoundIncluded;
    }
    public void setUpperBoundIncluded(boolean value)
    {
        upperBoundIncluded = value;
    }

    public boolean isNull()
    {
        return nullValue;
    }
    public void setNull(boolean value)
    {
        nullValue = value;
    }

    public IReportParameterSingleValue getToValue()
    {
        return toValue;
    }

    public String makeDisplayString(Locale locale)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Changes only the value; the lower-bound not-available flag is left as it is.
     * Util.toRangeValue sets that flag itself before calling this.
     */
    void setFromValue(IReportParameterSingleValue fromValue)
    {
        this.fromValue = fromValue;
    }

    void setToValue(IReportParameterSingleValue toValue)
    {
        this.toValue = toValue;
    }

    private IReportParameterSingleValue fromValue;
    private IReportParameterSingleValue toValue;
    private boolean lowerBoundIncluded = false;
    private boolean upperBoundIncluded = false;
    /**
     * Defaults to true so a range built without bound values reports both sides as open until a
     * caller clears the flag.
     */
    private boolean lowerBoundNotAvailable = true;
    private boolean upperBoundNotAvailable = true;
    private boolean nullValue = false;
}
