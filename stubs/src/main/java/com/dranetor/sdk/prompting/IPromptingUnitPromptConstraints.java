// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * The constraints on the prompts of a unit.
 */
public interface IPromptingUnitPromptConstraints extends java.util.List<Object>
{
}
