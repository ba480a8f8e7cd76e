// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * A parameter field of a report: its definition, default and current values. A new one has an
 * empty attribute bag.
 */
public class ParameterField implements IParameterField, IXMLSerializable
{
    private String name;
    private String reportName;
    private FieldValueType type;
    private String description;
    private String editMask;
    private boolean allowCustomCurrentValues;
    private boolean allowMultiValue;
    private boolean allowNullValue;
    private boolean isOptionalPrompt;
    private Values currentValues;
    private Values defaultValues;
    private ParameterDefaultValueDisplayType defaultValueDisplayType;
    private ParameterFieldDiscreteValue minimumValue;
    private ParameterFieldDiscreteValue maximumValue;
    private ParameterValueRangeKind valueRangeKind;
    private int usage;
    private PropertyBag attributes = new PropertyBag();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getReportName()
    {
        return reportName;
    }

    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    public FieldValueType getType()
    {
        return type;
    }

    public void setType(FieldValueType type)
    {
        this.type = type;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getEditMask()
    {
        return editMask;
    }

    public void setEditMask(String editMask)
    {
        this.editMask = editMask;
    }

    public boolean getAllowCustomCurrentValues()
    {
        return allowCustomCurrentValues;
    }

    public void setAllowCustomCurrentValues(boolean allowCustomCurrentValues)
    {
        this.allowCustomCurrentValues = allowCustomCurrentValues;
    }

    public boolean getAllowMultiValue()
    {
        return allowMultiValue;
    }

    public void setAllowMultiValue(boolean allowMultiValue)
    {
        this.allowMultiValue = allowMultiValue;
    }

    public boolean getAllowNullValue()
    {
        return allowNullValue;
    }

    public void setAllowNullValue(boolean allowNullValue)
    {
        this.allowNullValue = allowNullValue;
    }

    public boolean getIsOptionalPrompt()
    {
        return isOptionalPrompt;
    }

    public void setIsOptionalPrompt(boolean isOptionalPrompt)
    {
        this.isOptionalPrompt = isOptionalPrompt;
    }

    public Values getCurrentValues()
    {
        return currentValues;
    }

    public void setCurrentValues(Values currentValues)
    {
        this.currentValues = currentValues;
    }

    public Values getDefaultValues()
    {
        return defaultValues;
    }

    public void setDefaultValues(Values defaultValues)
    {
        this.defaultValues = defaultValues;
    }

    public ParameterDefaultValueDisplayType getDefaultValueDisplayType()
    {
        return defaultValueDisplayType;
    }

    public void setDefaultValueDisplayType(ParameterDefaultValueDisplayType defaultValueDisplayType)
    {
        this.defaultValueDisplayType = defaultValueDisplayType;
    }

    public ParameterFieldDiscreteValue getMinimumValue()
    {
        return minimumValue;
    }

    public void setMinimumValue(ParameterFieldDiscreteValue minimumValue)
    {
        this.minimumValue = minimumValue;
    }

    public ParameterFieldDiscreteValue getMaximumValue()
    {
        return maximumValue;
    }

    public void setMaximumValue(ParameterFieldDiscreteValue maximumValue)
    {
        this.maximumValue = maximumValue;
    }

    public ParameterValueRangeKind getValueRangeKind()
    {
        return valueRangeKind;
    }

    public void setValueRangeKind(ParameterValueRangeKind valueRangeKind)
    {
        this.valueRangeKind = valueRangeKind;
    }

    public int getUsage()
    {
        return usage;
    }

    public void setUsage(int usage)
    {
        this.usage = usage;
    }

    public PropertyBag getAttributes()
    {
        return attributes;
    }

    public void setAttributes(PropertyBag attributes)
    {
        this.attributes = attributes;
    }
}
