// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * A named group of prompts with one source of values.
 */
public class PromptGroup implements IPromptGroup, IXMLSerializable
{
    private String name;
    private IPrompts prompts;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public IPrompts getPrompts()
    {
        return prompts;
    }

    public void setPrompts(IPrompts prompts)
    {
        this.prompts = prompts;
    }
}
