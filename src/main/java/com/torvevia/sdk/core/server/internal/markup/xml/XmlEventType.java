package com.torvevia.sdk.core.server.internal.markup.xml;

/**
 * <p>
 * Enumeration describing the state of the reader.
 * <p>
 * Each position of the XmlReader inside an XML document is described by an XmlEventType value.
 * The special NONE state describes something before the first state of a document,
 * after the last one, or content the reader doesn't handle.
 * </p>
 */
public enum XmlEventType {
    /**
     * Default initial value: no XML event.
     */
    NONE,
    /**
     * Start of a new document or XML fragment.
     */
    START_DOCUMENT,
    /**
     * End of a document.
     */
    END_DOCUMENT,

    /**
     * A new element is started at this point.
     */
    START_ELEMENT,
    /**
     * The end of an element.
     */
    END_ELEMENT,

    /**
     * Text (characters) inside an element.
     */
    TEXT,
    /**
     * CDATA section within an element.
     */
    CDATA,

    /**
     * Whitespace within an element.
     */
    WHITESPACE
}
