// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * A constraint on a prompt of a unit: the values it starts with.
 */
public class PromptingUnitPromptConstraint implements IPromptingUnitPromptConstraint, IXMLSerializable
{
    private IValues currentValues;

    public IValues getCurrentValues()
    {
        return currentValues;
    }

    public void setCurrentValues(IValues currentValues)
    {
        this.currentValues = currentValues;
    }
}
