package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * The answer on a prompting page, as XML.
 */
class PromptFeedbackRequest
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
