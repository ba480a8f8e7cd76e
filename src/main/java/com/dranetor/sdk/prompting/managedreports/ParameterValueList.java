/*
 * Keeps a report parameter's value list as a raw ArrayList of single and range entries.
 * addSingleValue and addRangeValue append a new empty entry and return it for the caller to fill
 * in.
 */
package com.dranetor.sdk.prompting.managedreports;

import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValues;

import java.util.ArrayList;

class ParameterValueList extends ArrayList implements IReportParameterValues
{

    public IReportParameterSingleValue addSingleValue()
    {
        ParameterSingleValue parameterSingleValue = new ParameterSingleValue();
        add(parameterSingleValue);
        return parameterSingleValue;
    }

    public IReportParameterRangeValue addRangeValue()
    {
        ParameterRangeValue parameterRangeValue = new ParameterRangeValue();
        add(parameterRangeValue);
        return parameterRangeValue;
    }

    public Values getValues(int index)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isNoValue()
    {
        return noValue;
    }
    public void setNoValue(boolean value)
    {
        noValue = value;
    }

    /**
     * Set by Util.toReportValues when the source holds zero values, so an empty list can be told
     * apart from a list that was never filled.
     */
    private boolean noValue = false;
}
