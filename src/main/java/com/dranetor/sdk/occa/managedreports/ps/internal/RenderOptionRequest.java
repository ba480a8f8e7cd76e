package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * The prompting render options, as XML.
 */
class RenderOptionRequest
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
