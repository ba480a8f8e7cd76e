package com.torvevia.sdk.core.server.internal.markup;

/**
 * Markup output operations; all of them except getEncoding may throw the unchecked
 * MarkupException.
 */
public interface IMarkupWriter {

    void startDocument() throws MarkupException;

    void startElement(String name) throws MarkupException;

    void attribute(String name, String value) throws MarkupException;

    void text(String text) throws MarkupException;

    void endElement(String name) throws MarkupException;

    void endDocument() throws MarkupException;

    void close() throws MarkupException;

    String getEncoding();
}
