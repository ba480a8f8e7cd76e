/*
 * Holds one discrete entry of a report parameter's value list: a string value, an optional
 * description, a flag to show only the description, and a null marker. Util.toSingleValue builds
 * it from prompt values and pick-list rows, and Util.toValue reads it back.
 */
package com.dranetor.sdk.prompting.managedreports;

import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;

import java.util.Locale;

class ParameterSingleValue implements IReportParameterSingleValue, IReportParameterValue
{
    ParameterSingleValue()
    {
        super();
    }

    /**
     * Used by Util.toSingleValue when the incoming value is null. The stored value then stays null
     * and only the flag marks the entry as null.
     */
    ParameterSingleValue(boolean nullValue)
    {
        super();
        this.nullValue = nullValue;
    }

    ParameterSingleValue(String value)
    {
        super();
        this.value = value;
    }

    public String getDescription()
    {
        return description;
    }

    public ParameterFieldValue getParameterFieldValue(int index)
    {
        throw new UnsupportedOperationException();
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean isShowDescriptionOnly()
    {
        return showDescriptionOnly;
    }
    public void setShowDescriptionOnly(boolean showDescOnly)
    {
        showDescriptionOnly = showDescOnly;
    }

    public String getValue()
    {
        return value;
    }

    public boolean isNull()
    {
        return nullValue;
    }
    public void setNull(boolean nullval)
    {
        nullValue = nullval;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String makeDisplayString(Locale locale)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * The null marker is separate from value, so a null entry can still carry a description.
     */
    private boolean nullValue = false;
    private String value;
    private String description;
    private boolean showDescriptionOnly = false;
}
