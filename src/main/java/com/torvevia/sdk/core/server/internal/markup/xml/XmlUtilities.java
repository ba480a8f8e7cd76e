package com.torvevia.sdk.core.server.internal.markup.xml;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;

import java.io.StringWriter;
import java.nio.charset.Charset;

/**
 * Helpers to read attributes and elements with an {@link XmlReader}, and to write an
 * {@link IXmlWriteable} as text.
 */
public final class XmlUtilities {

    private XmlUtilities() {
        // prevent instantiation
    }

    /**
     * @param namespace the attribute's namespace, null for none
     * @return the value of the attribute
     * @throws XmlValidationException if the current start tag lacks it
     */
    public static String getRequiredAttribute(XmlReader reader, String namespace, String name) throws XmlException {
        String value = getAttribute(reader, namespace, name);
        if (value == null) {
            throw new XmlValidationException("Missing attribute " + name + " on element " + reader.getName(), reader, null);
        }
        return value;
    }

    /**
     * @return the attribute as a number, or null when it is missing or empty
     * @throws XmlValidationException if the value is not a number
     */
    public static Integer getIntOptionalAttribute(XmlReader reader, String namespace, String name) throws XmlException {
        String value = getAttribute(reader, namespace, name);
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw new XmlValidationException("Invalid number in attribute " + name + ": " + value, reader, e);
        }
    }

    /**
     * Logs the element the reader is on and moves to its end tag.
     */
    public static void skipUnknownElement(XmlReader reader, ILogger logger) throws XmlException {
        if (logger.isEnabled(Level.DEBUG)) {
            logger.log(Level.DEBUG, "Skipping unknown element " + reader.getName() + " at line " + reader.getLineNumber());
        }
        reader.skip();
    }

    /**
     * @return the XML fragment the object writes, without XML declaration
     */
    public static String toString(IXmlWriteable writeable) throws XmlException {
        StringWriter out = new StringWriter();
        XmlFragmentWriter writer = new XmlFragmentWriter(out, Charset.forName("UTF-8"), false);
        writer.startDocument();
        writeable.writeXml(writer);
        writer.endDocument();
        writer.close();
        return out.toString();
    }

    private static String getAttribute(XmlReader reader, String namespace, String name) {
        if (namespace == null) {
            return reader.getAttributeValue(name);
        }
        for (int i = 0; i < reader.getAttributeCount(); i++) {
            if (name.equals(reader.getAttributeName(i)) && namespace.equals(reader.getAttributeNamespace(i))) {
                return reader.getAttributeValue(i);
            }
        }
        return null;
    }
}
