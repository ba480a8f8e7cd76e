/*
 * Holds a report parameter as three values (the report name, the parameter name and its current
 * values), which code in the same package fills through the package-scope setters and other code
 * then reads through the IReportParameter interface. Only getParameterName, getReportName,
 * getCurrentValues and isCurrentValueSet return data; every other interface method throws
 * UnsupportedOperationException, so callers may rely on just those four. No setter checks its
 * argument.
 */
package com.dranetor.sdk.prompting.managedreports;

import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValues;

import java.util.Locale;

/**
 * Package-private, so instances can only be created and filled from within this package.
 */
class ManagedReportParameter implements IReportParameter
{
    /*IReportParameter implementation - start*/

    public IReportParameterValues getCurrentValues()
    {
        // Returns the same object that was given to setCurrentValues, or null if setCurrentValues
        // was never called.
        return currentValues;
    }

    public IReportParameterValues getDefaultValues()
    {
        // Default values are not stored here, so this and the other throwing accessors fail on any
        // call rather than returning a placeholder.
        throw new UnsupportedOperationException();
    }

    public String getEditMask()
    {
        throw new UnsupportedOperationException();
    }

    public int getGroupNumber()
    {
        throw new UnsupportedOperationException();
    }

    public ParameterField getParameterField()
    {
        throw new UnsupportedOperationException();
    }

    public String getParameterName()
    {
        return parameterName;
    }

    public String getPrompt()
    {
        throw new UnsupportedOperationException();
    }

    public String getValueDisplayString(Locale locale)
    {
        throw new UnsupportedOperationException();
    }

    public int getValueType()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isCurrentValueSet()
    {
        // Needs setCurrentValues to have been called first, otherwise currentValues is null and
        // this throws NullPointerException; with one or more values (for example size 2) it
        // returns true, and with size 0 it returns false.
        return currentValues.size() > 0;
    }

    public boolean isDefaultValueSet()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isDiscreteValueSupported()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isEditingDisallowed()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isExclusiveGroupEnabled()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isInUse()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isMultipleValuesEnabled()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isNullValueEnabled()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isOptionalPrompt()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isPartOfGroup()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isPromptOnDemandViewing()
    {
        throw new UnsupportedOperationException();
    }

    public void setPromptOnDemandViewing(boolean value)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isRangeLimitEnabled()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isRangeValueSupported()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isShowDescriptionOnlyEnabled()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isSortBasedOnDescEnabled()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isDynamicCascadePromptAvailable()
    {
        throw new UnsupportedOperationException();
    }

    public String getDynamicCascadePromptGroupID()
    {
        throw new UnsupportedOperationException();
    }

    public byte[] getDynamicCascadePromptData()
    {
        throw new UnsupportedOperationException();
    }

    public String getReportName()
    {
        return reportName;
    }

    public Object getMinimumValue()
    {
        throw new UnsupportedOperationException();
    }

    public Object getMaximumValue()
    {
        throw new UnsupportedOperationException();
    }

    /*IReportParameter implementation - end*/

    /*package scope methods*/
    void setParameterName(String name)
    {
        // Stores the name as given, including null, and getParameterName returns it unchanged.
        this.parameterName = name;
    }

    void setReportName(String name)
    {
        this.reportName = name;
    }

    /**
     * Replaces the held reference, so later calls to getCurrentValues and isCurrentValueSet see
     * this object.
     */
    void setCurrentValues(IReportParameterValues values)
    {
        this.currentValues = values;
    }

    /**
     * All three fields stay null until their setters run.
     */
    private String reportName;
    private String parameterName;
    private IReportParameterValues currentValues;
}
