// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * Gives a prompting session access to list-of-values data.
 */
public interface IPromptingInfoProvider
{
}
