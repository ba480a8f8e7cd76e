// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * A question for one value or list of values.
 */
public interface IPrompt
{
    IPromptPickList getPickList();
    IValues getValues();
    void setValues(IValues values);
    void setValueRequired(boolean valueRequired);
    void setAllowCustomValue(boolean allowCustomValue);
    void setNullable(boolean nullable);
    void setAllowMultipleValues(boolean allowMultipleValues);
    void setAllowDiscreteValue(boolean allowDiscreteValue);
    void setAllowRangeValue(boolean allowRangeValue);
    void setEditMask(String editMask);
    void setHasRangeLimit(boolean hasRangeLimit);
    void setMin(String min);
    void setMax(String max);
}
