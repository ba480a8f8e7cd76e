// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting.report;

/**
 * Sets up info providers.
 */
public class PromptingInfoProviderFactory
{
    public static void setEnterpriseToken(PromptingInfoProvider provider, String token)
    {
        if (provider != null)
        {
            provider.setEnterpriseToken(token);
        }
    }
}
