// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * What a user answered on a prompting page.
 */
public interface IPromptingFeedback
{
}
