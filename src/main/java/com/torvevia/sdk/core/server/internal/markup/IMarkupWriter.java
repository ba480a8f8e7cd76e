/*
 * Declares an interface for writing markup as a stream of calls: document start and end, elements
 * with optional namespace and prefix, attributes, text, CDATA, comments and closing. Two of its
 * methods take their content from an XmlReader instead of from string arguments.
 */
package com.torvevia.sdk.core.server.internal.markup;

import com.torvevia.sdk.core.server.internal.markup.xml.XmlReader;

/**
 * Markup output operations; all of them except getEncoding may throw the unchecked
 * MarkupException.
 */
public interface IMarkupWriter {

    void startDocument() throws MarkupException;

    void startElement(String name) throws MarkupException;

    void startElement(String namespace, String localName) throws MarkupException;

    /**
     * Unlike the other two startElement forms, this one lets the caller supply the prefix
     * explicitly.
     */
    void startElement(String prefix, String namespace, String localName) throws MarkupException;

    void declareNamespace(String prefix, String namespace) throws MarkupException;

    void attribute(String name, String value) throws MarkupException;

    void attribute(String namespace, String localName, String value) throws MarkupException;

    /**
     * Takes attributes from the given reader rather than from name and value strings.
     */
    void attributes(XmlReader reader) throws MarkupException;

    void text(String text) throws MarkupException;

    void cdata(String text) throws MarkupException;

    void comment(String comment) throws MarkupException;

    void node(XmlReader reader) throws MarkupException;

    void endElement(String name) throws MarkupException;

    void endElement(String namespace, String localName) throws MarkupException;

    void endDocument() throws MarkupException;

    void close() throws MarkupException;

    /**
     * The only method here that declares no MarkupException.
     */
    String getEncoding();
}
