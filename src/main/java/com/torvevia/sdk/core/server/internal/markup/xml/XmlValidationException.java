package com.torvevia.sdk.core.server.internal.markup.xml;

/**
 * Thrown when an XML document does not have the expected content: a missing element or attribute,
 * or an invalid value.
 */
public class XmlValidationException extends XmlException {
    private static final long serialVersionUID = 1L;

    /**
     * @param message what was expected
     * @param reader the reader, whose line and column are kept; may be null
     * @param cause the cause, or null
     */
    public XmlValidationException(String message, XmlReader reader, Throwable cause) {
        super(message, reader, cause);
    }
}
