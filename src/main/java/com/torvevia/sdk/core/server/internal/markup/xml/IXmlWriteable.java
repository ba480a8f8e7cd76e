package com.torvevia.sdk.core.server.internal.markup.xml;

/**
 * Interface which supports writing the object as xml.
 */
public interface IXmlWriteable {

    /**
     * This method is called for an instance to write the XML for the object.
     * 
     * @param writer The output to write the xml on.
     * @throws XmlException Thrown when something has gone wrong.
     */
    void writeXml(XmlWriter writer) throws XmlException;
}
