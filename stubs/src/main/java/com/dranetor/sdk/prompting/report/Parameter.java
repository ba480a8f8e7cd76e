// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting.report;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * The definition of a report parameter.
 */
public class Parameter implements IParameter, IXMLSerializable
{
    private String name;
    private com.dranetor.sdk.prompting.ParameterValueType valueType;
    private String promptGroupReference;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public com.dranetor.sdk.prompting.ParameterValueType getValueType()
    {
        return valueType;
    }

    public void setValueType(com.dranetor.sdk.prompting.ParameterValueType valueType)
    {
        this.valueType = valueType;
    }

    public String getPromptGroupReference()
    {
        return promptGroupReference;
    }

    public void setPromptGroupReference(String promptGroupReference)
    {
        this.promptGroupReference = promptGroupReference;
    }
}
