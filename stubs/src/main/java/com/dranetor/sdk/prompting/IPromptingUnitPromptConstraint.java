// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * A constraint on a prompt of a unit: the values it starts with.
 */
public interface IPromptingUnitPromptConstraint
{
    void setCurrentValues(IValues currentValues);
}
