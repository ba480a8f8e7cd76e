// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting.report;

import com.dranetor.sdk.prompting.IPromptingUnitPromptConstraints;
import com.dranetor.sdk.prompting.IValues;
import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * A parameter of one report (its owner), with its values and constraints.
 */
public class ParameterInstance implements IXMLSerializable
{
    private IParameter definition;
    private String owner;
    private IValues values;
    private IPromptingUnitPromptConstraints constraints;

    public IParameter getDefinition()
    {
        return definition;
    }

    public void setDefinition(IParameter definition)
    {
        this.definition = definition;
    }

    public String getOwner()
    {
        return owner;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public IValues getValues()
    {
        return values;
    }

    public void setValues(IValues values)
    {
        this.values = values;
    }

    public IPromptingUnitPromptConstraints getConstraints()
    {
        return constraints;
    }

    public void setConstraints(IPromptingUnitPromptConstraints constraints)
    {
        this.constraints = constraints;
    }
}
