// Stand-in for the MDAS XML service response of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public class XMLServiceResponse extends ServiceResponse {
    private final byte[] xmlData;

    public XMLServiceResponse(byte[] xmlData) {
        this.xmlData = xmlData;
    }

    public byte[] getXmlData() {
        return xmlData;
    }
}
