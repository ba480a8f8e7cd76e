// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting.report;

import com.dranetor.sdk.prompting.IPromptingInfoProvider;
import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * Gives a prompting session access to list-of-values data, under a logon token.
 */
public class PromptingInfoProvider implements IPromptingInfoProvider, IXMLSerializable
{
    private String enterpriseToken;

    public String getEnterpriseToken()
    {
        return enterpriseToken;
    }

    public void setEnterpriseToken(String enterpriseToken)
    {
        this.enterpriseToken = enterpriseToken;
    }
}
