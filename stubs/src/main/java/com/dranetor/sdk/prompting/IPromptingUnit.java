// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * One parameter of a prompting session and the prompt group that asks for it.
 */
public interface IPromptingUnit
{
    String getPromptGroupRef();
    void setPromptGroup(IPromptGroup promptGroup);
}
