// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * A question for one value or list of values, with its pick list and answer.
 */
public class Prompt implements IPrompt, IXMLSerializable
{
    private String name;
    private String text;
    private ParameterValueType valueType;
    private IPromptPickList pickList;
    private IValues values;
    private boolean valueRequired;
    private boolean allowCustomValue;
    private boolean nullable;
    private boolean allowMultipleValues;
    private boolean allowDiscreteValue;
    private boolean allowRangeValue;
    private String editMask;
    private boolean hasRangeLimit;
    private String min;
    private String max;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public ParameterValueType getValueType()
    {
        return valueType;
    }

    public void setValueType(ParameterValueType valueType)
    {
        this.valueType = valueType;
    }

    public IPromptPickList getPickList()
    {
        return pickList;
    }

    public void setPickList(IPromptPickList pickList)
    {
        this.pickList = pickList;
    }

    public IValues getValues()
    {
        return values;
    }

    public void setValues(IValues values)
    {
        this.values = values;
    }

    public boolean getValueRequired()
    {
        return valueRequired;
    }

    public void setValueRequired(boolean valueRequired)
    {
        this.valueRequired = valueRequired;
    }

    public boolean getAllowCustomValue()
    {
        return allowCustomValue;
    }

    public void setAllowCustomValue(boolean allowCustomValue)
    {
        this.allowCustomValue = allowCustomValue;
    }

    public boolean getNullable()
    {
        return nullable;
    }

    public void setNullable(boolean nullable)
    {
        this.nullable = nullable;
    }

    public boolean getAllowMultipleValues()
    {
        return allowMultipleValues;
    }

    public void setAllowMultipleValues(boolean allowMultipleValues)
    {
        this.allowMultipleValues = allowMultipleValues;
    }

    public boolean getAllowDiscreteValue()
    {
        return allowDiscreteValue;
    }

    public void setAllowDiscreteValue(boolean allowDiscreteValue)
    {
        this.allowDiscreteValue = allowDiscreteValue;
    }

    public boolean getAllowRangeValue()
    {
        return allowRangeValue;
    }

    public void setAllowRangeValue(boolean allowRangeValue)
    {
        this.allowRangeValue = allowRangeValue;
    }

    public String getEditMask()
    {
        return editMask;
    }

    public void setEditMask(String editMask)
    {
        this.editMask = editMask;
    }

    public boolean getHasRangeLimit()
    {
        return hasRangeLimit;
    }

    public void setHasRangeLimit(boolean hasRangeLimit)
    {
        this.hasRangeLimit = hasRangeLimit;
    }

    public String getMin()
    {
        return min;
    }

    public void setMin(String min)
    {
        this.min = min;
    }

    public String getMax()
    {
        return max;
    }

    public void setMax(String max)
    {
        this.max = max;
    }
}
