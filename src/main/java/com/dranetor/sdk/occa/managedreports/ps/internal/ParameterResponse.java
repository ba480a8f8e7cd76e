package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * A parameter with the values the page server resolved; values holds PromptValueRequest entries.
 */
class ParameterResponse extends ParameterFieldRequest
{
    private int valueType;
    private boolean optionalPrompt;

    int getValueType()
    {
        return valueType;
    }

    void setValueType(int valueType)
    {
        this.valueType = valueType;
    }

    boolean isOptionalPrompt()
    {
        return optionalPrompt;
    }

    void setOptionalPrompt(boolean optionalPrompt)
    {
        this.optionalPrompt = optionalPrompt;
    }
}
