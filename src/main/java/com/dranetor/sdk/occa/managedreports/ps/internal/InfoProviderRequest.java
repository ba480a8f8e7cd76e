package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * The prompting info provider, as XML.
 */
class InfoProviderRequest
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
