// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * What a user answered on an HTML prompting page.
 */
public interface IPromptingHTMLFeedback extends IPromptingFeedback
{
    String getValues();
}
