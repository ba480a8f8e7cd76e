// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting.report;

/**
 * The definition of a report parameter.
 */
public interface IParameter
{
    String getName();
    void setName(String name);
    com.dranetor.sdk.prompting.ParameterValueType getValueType();
    void setValueType(com.dranetor.sdk.prompting.ParameterValueType valueType);
    String getPromptGroupReference();
    void setPromptGroupReference(String promptGroupReference);
}
