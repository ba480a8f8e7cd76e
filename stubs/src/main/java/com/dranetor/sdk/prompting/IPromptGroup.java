// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * A named group of prompts with one source of values.
 */
public interface IPromptGroup
{
    IPrompts getPrompts();
}
