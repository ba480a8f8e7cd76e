package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * The prompting units, as XML.
 */
class PromptUnitsRequest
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
