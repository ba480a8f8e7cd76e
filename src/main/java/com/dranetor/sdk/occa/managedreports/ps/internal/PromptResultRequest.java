package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * The resolved prompting units, as XML.
 */
class PromptResultRequest
{
    private String xml;

    String getXml()
    {
        return xml;
    }

    void setXml(String xml)
    {
        this.xml = xml;
    }
}
