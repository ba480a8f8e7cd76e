// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * The outcome of a prompting step.
 */
public interface IPromptingResult
{
}
