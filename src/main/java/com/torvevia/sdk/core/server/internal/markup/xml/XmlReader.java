package com.torvevia.sdk.core.server.internal.markup.xml;

import com.torvevia.sdk.core.server.internal.markup.xml.impl.NameTable;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Namespace-aware XML reader over an XmlPull parser.
 * <p>
 * Names, prefixes and namespaces are taken from the reader's name table, so they can be compared
 * by reference. An element without a namespace has a null namespace. The namespace declarations
 * of a start tag come first among its attributes, with the namespace
 * {@code http://www.w3.org/2000/xmlns/} and the declared prefix as name (null for the default
 * namespace). The read helpers move through {@link #next()}, so a subclass can change what it
 * reports.
 * </p>
 */
public class XmlReader {

    private static final String XMLNS = "http://www.w3.org/2000/xmlns/";

    private static XmlPullParserFactory factory;

    private final XmlPullParser parser;

    private final IXmlNameTable nameTable = new NameTable();

    private XmlEventType eventType = XmlEventType.START_DOCUMENT;

    /**
     * Creates a reader on the given stream; the encoding is taken from the document, UTF-8 by
     * default.
     *
     * @param stream the XML input
     * @throws XmlException if the parser cannot be created
     */
    public XmlReader(InputStream stream) throws XmlException {
        try {
            this.parser = getPullParserFactory().newPullParser();
            this.parser.setInput(stream, null);
        } catch (XmlPullParserException e) {
            throw new XmlException(e);
        }
    }

    /**
     * @return the namespace-aware factory of parsers and serializers
     * @throws XmlPullParserException if no XmlPull implementation is found
     */
    public static synchronized XmlPullParserFactory getPullParserFactory() throws XmlPullParserException {
        if (factory == null) {
            XmlPullParserFactory f = XmlPullParserFactory.newInstance();
            f.setNamespaceAware(true);
            factory = f;
        }
        return factory;
    }

    public IXmlNameTable getNameTable() {
        return this.nameTable;
    }

    /**
     * Moves to the next event. Text of only white space is reported as WHITESPACE.
     *
     * @return the new event type
     * @throws XmlException if the document is not well-formed
     */
    public XmlEventType next() throws XmlException {
        try {
            switch (this.parser.next()) {
            case XmlPullParser.START_TAG:
                this.eventType = XmlEventType.START_ELEMENT;
                break;
            case XmlPullParser.END_TAG:
                this.eventType = XmlEventType.END_ELEMENT;
                break;
            case XmlPullParser.TEXT:
                this.eventType = this.parser.isWhitespace() ? XmlEventType.WHITESPACE : XmlEventType.TEXT;
                break;
            case XmlPullParser.END_DOCUMENT:
                this.eventType = XmlEventType.END_DOCUMENT;
                break;
            default:
                this.eventType = XmlEventType.NONE;
                break;
            }
        } catch (XmlPullParserException e) {
            throw new XmlException(e);
        } catch (IOException e) {
            throw new XmlException(e.getMessage(), this, e);
        }
        return this.eventType;
    }

    /**
     * @return the element depth: 1 on the root's start and end tags and on its direct content
     */
    public int getDepth() {
        return this.parser.getDepth();
    }

    public XmlEventType getEventType() {
        return this.eventType;
    }

    /**
     * @return the local name of the current element, or null
     */
    public String getName() {
        return this.nameTable.add(this.parser.getName());
    }

    /**
     * @return the namespace of the current element, null if it has none
     */
    public String getNamespace() {
        return this.nameTable.add(nullForEmpty(this.parser.getNamespace()));
    }

    /**
     * @return the prefix of the current element, or null
     */
    public String getPrefix() {
        return this.nameTable.add(this.parser.getPrefix());
    }

    /**
     * @return the text of the current TEXT or WHITESPACE event, or null
     */
    public String getText() {
        return (this.eventType == XmlEventType.TEXT || this.eventType == XmlEventType.WHITESPACE) ? this.parser.getText() : null;
    }

    /**
     * @return the value of the attribute without namespace of that name, or null
     */
    public String getAttributeValue(String name) {
        for (int i = 0; i < this.parser.getAttributeCount(); i++) {
            if (this.parser.getAttributeNamespace(i).length() == 0 && this.parser.getAttributeName(i).equals(name)) {
                return this.parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * @return the number of namespace declarations and attributes of the current start tag
     */
    public int getAttributeCount() {
        if (this.eventType != XmlEventType.START_ELEMENT) {
            return 0;
        }
        return declarationCount() + this.parser.getAttributeCount();
    }

    public String getAttributeNamespace(int index) {
        int decl = declarationCount();
        if (index < decl) {
            return this.nameTable.add(XMLNS);
        }
        return this.nameTable.add(nullForEmpty(this.parser.getAttributeNamespace(index - decl)));
    }

    public String getAttributeName(int index) {
        int decl = declarationCount();
        if (index < decl) {
            return this.nameTable.add(declaration(index, false));
        }
        return this.nameTable.add(this.parser.getAttributeName(index - decl));
    }

    public String getAttributeValue(int index) {
        int decl = declarationCount();
        if (index < decl) {
            return declaration(index, true);
        }
        return this.parser.getAttributeValue(index - decl);
    }

    /**
     * Moves forward to the start tag of that element, staying where it is if already there. The
     * search ends, returning false, at the end of the document or at an end tag that leaves the
     * element around the current position's element.
     *
     * @param namespace the namespace, null for any
     * @param name the local name
     * @return true if the reader is on the start tag
     * @throws XmlException if the document is not well-formed
     */
    public boolean readToStartElement(String namespace, String name) throws XmlException {
        int level = getEventType() == XmlEventType.END_ELEMENT ? getDepth() - 1 : getDepth();
        for (XmlEventType type = getEventType();; type = next()) {
            if (type == XmlEventType.START_ELEMENT && isNamed(namespace, name)) {
                return true;
            }
            if (type == XmlEventType.END_DOCUMENT || (type == XmlEventType.END_ELEMENT && getDepth() < level)) {
                return false;
            }
        }
    }

    /**
     * Checks that the reader is on the start tag of that element, then moves to the next content
     * (white space skipped).
     */
    public void readStartElement(String namespace, String name) throws XmlException {
        require(XmlEventType.START_ELEMENT, namespace, name);
        moveToContent();
    }

    /**
     * Checks that the reader is on the end tag of that element, then moves to the next content
     * (white space skipped).
     */
    public void readEndElement(String namespace, String name) throws XmlException {
        require(XmlEventType.END_ELEMENT, namespace, name);
        moveToContent();
    }

    /**
     * Moves forward to the end tag of that element, staying where it is if already there, or to
     * the end of the document.
     */
    public void readToEndElement(String namespace, String name) throws XmlException {
        for (XmlEventType type = getEventType(); type != XmlEventType.END_DOCUMENT; type = next()) {
            if (type == XmlEventType.END_ELEMENT && isNamed(namespace, name)) {
                return;
            }
        }
    }

    /**
     * Checks the current event, namespace and name.
     *
     * @param type the expected event type
     * @param namespace the expected namespace, null for any
     * @param name the expected local name, null for any
     * @throws XmlValidationException if the current event is another one
     */
    public void require(XmlEventType type, String namespace, String name) throws XmlException {
        if (getEventType() != type || (name != null && !isNamed(namespace, name))) {
            throw new XmlValidationException("Expected " + type + ' ' + name + " but found " + getEventType() + ' '
                + getName(), this, null);
        }
    }

    /**
     * On a start tag, moves to its matching end tag; elsewhere does nothing.
     */
    public void skip() throws XmlException {
        if (getEventType() == XmlEventType.START_ELEMENT) {
            int depth = getDepth();
            for (XmlEventType type = next(); type != XmlEventType.END_DOCUMENT; type = next()) {
                if (type == XmlEventType.END_ELEMENT && getDepth() == depth) {
                    return;
                }
            }
        }
    }

    public int getLineNumber() {
        return this.parser.getLineNumber();
    }

    public int getColumnNumber() {
        return this.parser.getColumnNumber();
    }

    private void moveToContent() throws XmlException {
        XmlEventType type = next();
        while (type == XmlEventType.WHITESPACE || type == XmlEventType.NONE) {
            type = next();
        }
    }

    private boolean isNamed(String namespace, String name) {
        return name.equals(getName()) && (namespace == null || namespace.equals(getNamespace()));
    }

    private String declaration(int index, boolean uri) {
        try {
            int pos = firstDeclaration() + index;
            return uri ? this.parser.getNamespaceUri(pos) : this.parser.getNamespacePrefix(pos);
        } catch (XmlPullParserException e) {
            throw new XmlException(e);
        }
    }

    private int firstDeclaration() {
        try {
            return this.parser.getNamespaceCount(this.parser.getDepth() - 1);
        } catch (XmlPullParserException e) {
            throw new XmlException(e);
        }
    }

    private int declarationCount() {
        try {
            return this.parser.getNamespaceCount(this.parser.getDepth()) - firstDeclaration();
        } catch (XmlPullParserException e) {
            throw new XmlException(e);
        }
    }

    private static String nullForEmpty(String s) {
        return (s == null || s.length() == 0) ? null : s;
    }
}
