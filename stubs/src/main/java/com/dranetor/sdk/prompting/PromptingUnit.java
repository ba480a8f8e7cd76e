// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * One parameter of a prompting session and the prompt group that asks for it.
 */
public class PromptingUnit implements IPromptingUnit, IXMLSerializable
{
    private String promptGroupRef;
    private IPromptGroup promptGroup;
    private Object parameterInstance;

    public String getPromptGroupRef()
    {
        return promptGroupRef;
    }

    public void setPromptGroupRef(String promptGroupRef)
    {
        this.promptGroupRef = promptGroupRef;
    }

    public IPromptGroup getPromptGroup()
    {
        return promptGroup;
    }

    public void setPromptGroup(IPromptGroup promptGroup)
    {
        this.promptGroup = promptGroup;
    }

    public Object getParameterInstance()
    {
        return parameterInstance;
    }

    public void setParameterInstance(Object parameterInstance)
    {
        this.parameterInstance = parameterInstance;
    }
}
