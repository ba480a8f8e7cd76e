package com.torvevia.sdk.core.server.internal.markup.xml;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.internal.markup.IMarkupWriter;
import com.torvevia.sdk.core.server.internal.markup.xml.impl.Cmp;
import com.torvevia.sdk.core.server.internal.markup.xml.impl.Messages;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes XML through an XmlPull serializer and enforces the call order described in WriteState.
 * Exactly one of os and writer is non-null, and close() closes it. depth counts open elements, and
 * endDocument() and close() rely on it reaching 0.
 */
public class XmlWriter implements IMarkupWriter
{
    /**
     * The write state. Valid transitions:
     *<br/>
     *<br/>
     *INITIAL:
     *<li/> startDocument => DOCUMENT, sets calledStartDocument to true.
     *<li/> declareNamespace => INITIAL
     *<li/> startElement => ELEMENT
     *<li/> close => CLOSED
     *<br/>
     *DOCUMENT:
     *<li/> declareNamespace => DOCUMENT
     *<li/> startElement => ELEMENT
     *<li/> comment => CONTENT
     *
     *<br/>
     *ELEMENT:
     *<li/> startElement => ELEMENT
     *<li/> attribute => ATTRIBUTE
     *<li/> text => CONTENT
     *<li/> cdata => CONTENT
     *<li/> comment => CONTENT
     *<li/> endElement => CONTENT if depth> 1, else CLOSED_LAST_ELEMENT if not allowMultipleRoots
     *
     *<br/>
     *ATTRIBUTE:
     *<li/> startElement => ELEMENT
     *<li/> attribute => ATTRIBUTE
     *<li/> text => CONTENT
     *<li/> cdata => CONTENT
     *<li/> endElement => CONTENT if depth> 1, else CLOSED_LAST_ELEMENT if not allowMultipleRoots
     *
     *<br/>
     *CONTENT:
     *<li/> startElement => ELEMENT
     *<li/> cdata => CONTENT
     *<li/> text => CONTENT
     *<li/> comment => CONTENT
     *<li/> endElement => CONTENT if depth> 1, else CLOSED_LAST_ELEMENT if not allowMultipleRoots
     *
     *<br/>
     *CLOSED:
     *<li/> close => CLOSED, without further action.
     *<br/>
     *CLOSED_LAST_ELEMENT:
     *<li/> endDocument => END_DOCUMENT, calls endDocument on serializer.
     *<li/> close => CLOSED. closes the stream or writer.
     *<br/>
     *END_DOCUMENT:
     *<li/> close => CLOSED. closes the stream or writer.
     *
     *
     */
    static
    protected
    enum WriteState
    {
        /**
         * Initial write state. No call to {@link XmlWriter#startDocument()} was made yet, no
         * events were written so far.
         */
        INITIAL,
        /**
         * State following the call to {@link XmlWriter#startDocument()}. No
         * {@link XmlWriter#startElement(String)} was called yet.
         */
        DOCUMENT,
        /**
         * State following a call to {@link XmlWriter#startElement(String)}.
         */
        ELEMENT,
        /**
         * State following the call to {@link XmlWriter#attribute(String, String)} and variants.
         */
        ATTRIBUTE,
        /**
         * The state in which the writer writes the element content.
         */
        CONTENT,
        /**
         * State in which the root element was written out, but multiple roots are not allowed.
         */
        CLOSED_LAST_ELEMENT,
        /**
         * State in which the {@link XmlWriter#endDocument()} was called. No further data can be
         * written.
         */
        END_DOCUMENT,
        /**
         * Final state, in which there is no possible further transition.
         */
        CLOSED;
    }

    private static final ILogger LOGGER = LoggerFactory.getLogger(XmlWriter.class);

    /**
     * The current write state.
     */
    protected WriteState writeState = WriteState.INITIAL;

    /**
     * A flag indicating whether multiple roots can be written.
     */
    protected boolean allowMultipleRoots;

    /**
     * the xml serializer used to write the stream.
     *
     */
    protected final XmlSerializer serializer;
    /**
     * the encoding of the stream.
     *
     */
    protected final Charset encoding;
    /**
     * A reference to the output stream (null if a writer was used).
     *
     */
    protected final OutputStream os;
    /**
     * A reference to the writer used (null if an output stream was used).
     *
     */
    protected final Writer writer;

    /**
     * the number of currently open elements (0 outside of any element).
     *
     */
    protected int depth;

    /**
     * a flag indicating whether the {@link #startDocument()} was called.
     *
     */
    protected boolean calledStartDocument;

    /**
     * Creates a new instance of {@link XmlWriter} for writing an XML document to the given
     * {@link OutputStream} with the given encoding.
     *
     * @param os
     * the output stream (closed when {@link #close()} is called).
     * @param encoding
     * the encoding
     * @throws XmlException
     * in case of errors
     */
    public
    XmlWriter(
        OutputStream os,
        Charset encoding)
    throws
        XmlException
    {
        this(os, encoding, false);
    }

    /**
     * Creates a new instance of {@link XmlWriter} for writing an XML document to the given
     * {@link Writer} with the specified encoding.
     *
     * @param writer
     * the writer (closed when {@link #close()} is called)
     * @param encoding
     * the encoding
     * @throws XmlException
     * in case of errors
     */
    public
    XmlWriter(
        Writer writer,
        Charset encoding)
    throws
        XmlException
    {
        this(writer, encoding, false);
    }

    /**
     * Creates a new instance of this class with the given output stream. If
     * {@code allowMultipleRoots} is {@code true}, multiple roots can be written.
     *
     * @param os
     * the output stream
     * @param encoding
     * the encoding
     * @param allowMultipleRoots
     * the value for {@link #allowMultipleRoots}
     * @throws XmlException
     * in case of errors
     */
    protected
    XmlWriter(
        OutputStream os,
        Charset encoding,
        boolean allowMultipleRoots)
    throws
        XmlException
    {
        Check.isNotNull(os, "os");
        Check.isNotNull(encoding, "encoding");
        try
        {
            // Each instance gets its own serializer, so namespace bindings never carry over
            // between writers.
            this.serializer = XmlReader.getPullParserFactory().newSerializer();
            // The serializer encodes the bytes itself, so the charset name passed here decides the
            // bytes written to the stream.
            this.serializer.setOutput(os, encoding.name());
            this.encoding = encoding;
            this.os = os;
            this.writer = null;
            this.allowMultipleRoots = allowMultipleRoots;
        }
        catch (XmlPullParserException e)
        {
            throw new XmlException(e);
        }
        catch (IOException e)
        {
            throw new XmlException(e);
        }
    }

    /**
     * Creates a new instance of this class with the given writer. If {@code allowMultipleRoots}
     * is {@code true}, multiple roots can be written.
     *
     * @param writer
     * the writer
     * @param encoding
     * the encoding
     * @param allowMultipleRoots
     * the value for {@link #allowMultipleRoots}
     * @throws XmlException
     * in case of errors
     */
    protected
    XmlWriter(
        Writer writer,
        Charset encoding,
        boolean allowMultipleRoots)
    throws
        XmlException
    {
        Check.isNotNull(writer, "writer");
        Check.isNotNull(encoding, "encoding");
        try
        {
            this.serializer = XmlReader.getPullParserFactory().newSerializer();
            // A Writer does its own encoding, so here the charset is only used for the XML
            // declaration and getEncoding(). It must match the writer's real encoding or the
            // declaration will be wrong.
            this.serializer.setOutput(writer);
            this.encoding = encoding;
            this.os = null;
            this.writer = writer;
            this.allowMultipleRoots = allowMultipleRoots;
        }
        catch (XmlPullParserException e)
        {
            throw new XmlException(e);
        }
        catch (IOException e)
        {
            throw new XmlException(e);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#attribute(java.lang.
     * String, java.lang.String)
     */

    @Override
    public
    void
    attribute(
        String localName,
        String value)
    throws
        XmlException
    {
        attribute(null, localName, value);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#attribute(java.lang.
     * String, java.lang.String, java.lang.String)
     */

    @Override
    public
    void
    attribute(
        String namespace,
        String localName,
        String value)
    throws
        XmlException
    {
        attribute(namespace, localName, value, false);
    }

    private
    void
    attribute(
        String namespace,
        String localName,
        String value,
        boolean skipUndeclaredNs)
    throws
        XmlException
    {
        // check if namespace is known.
        if (namespace != null)
        {
            // xmlns attributes are namespace declarations, which this writer only emits through
            // declareNamespace() or setNSPrefixes(), never as plain attributes.
            if (namespace.equals("http://www.w3.org/2000/xmlns/"))
            {
                // skip namespace declarations (only need prefixes).
                if (skipUndeclaredNs)
                {
                    return;
                }
                else
                {
                    LOGGER.log(Level.ERROR, "Cannot write namespace declarations.");
                    throw new IllegalArgumentException(Messages.getString("XmlWriter.cannotWriteNsDecls"));

                }
            }

            // Passing false means no prefix is generated, so null means the namespace is not bound
            // for this element or any parent.
            if (this.serializer.getPrefix(namespace, false) == null)
            {
                if (skipUndeclaredNs)
                {
                    return;
                }
                else
                {
                    LOGGER.log(Level.ERROR, "The specified namespace " + namespace + " has not been declared.");
                    throw new IllegalArgumentException(Messages.getString("XmlWriter.nsNotDeclared", namespace));
                }
            }
        }

        // The namespace checks run before the argument and state checks, so a bad namespace gives
        // IllegalArgumentException even when the writer is in the wrong state.
        Check.isNotEmpty(localName, "localName");
        Check.isNotNull(value, "value");

        // Further attributes keep the ATTRIBUTE state. Only a start tag with no content yet
        // (ELEMENT) may move into it, so attributes after text or a comment are rejected.
        if (this.writeState == WriteState.ATTRIBUTE)
        {

        }
        else
        {
            if (this.writeState == WriteState.ELEMENT)
            {
                this.writeState = WriteState.ATTRIBUTE;
            }
            else
            {
                LOGGER.log(Level.ERROR, "Currently not in an element: " + this.writeState);
                throw new IllegalStateException(Messages.getString("XmlWriter.notInElement", this.writeState));
            }
        }
        try
        {
            this.serializer.attribute(namespace, localName, value);
        }
        catch (IOException e)
        {
            throw new XmlException(e);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#attributes(com.
     * businessobjects.sdk.core.server.internal.markup.xml.XmlReader)
     */

    @Override
    public
    void
    attributes(
        XmlReader reader)
    throws
        XmlException
    {
        // Copies every attribute of the reader's current start tag. xmlns attributes and
        // attributes in unbound namespaces are dropped silently instead of throwing.
        Check.isNotNull(reader, "reader");
        if (reader.getEventType() != XmlEventType.START_ELEMENT)
        {
            LOGGER.log(Level.ERROR, "The reader is not on a start element.");
            throw new IllegalStateException(Messages.getString("XmlWriter.notInStartElement"));
        }

        int count = reader.getAttributeCount();
        for (int i = 0; i < count; i++)
        {
            this.attribute(
                reader.getAttributeNamespace(i),
                reader.getAttributeName(i),
                reader.getAttributeValue(i),
                true);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#cdata(java.lang.String)
     */

    @Override
    public
    void
    cdata(
        String text)
    throws
        XmlException
    {
        Check.isNotNull(text, "text");
        switch (writeState)
        {
        case ATTRIBUTE:
        case ELEMENT:
        case CONTENT:
            /*
             * When the text contains ']]>' it needs to be divided into multiple sections,
             * therefore ']]' closes the current CDSect string and '>' starts the next one.
             */
            try
            {
                // A CDATA section cannot contain "]]>", so the text is split at each occurrence.
                // Example: "a]]>b" becomes the sections "a]]" and ">b", written as
                // <![CDATA[a]]]]><![CDATA[>b]]>. A parser joins them back into "a]]>b".
                int prevPos;
                int pos;
                int escapeLength = "]]>".length();
                for (prevPos = 0; (pos = text.indexOf("]]>", prevPos)) != -1; prevPos = pos
                    + escapeLength)
                {
                    // The capacity allows for one '>' carried over from the previous split, the
                    // segment itself, and the trailing "]]".
                    StringBuffer b = new StringBuffer(pos - prevPos + escapeLength);
                    // The '>' of the previous "]]>" starts this section. Only the first section
                    // has none.
                    if (prevPos > 0)
                    {
                        b.append('>');
                    }
                    b.append(text.substring(prevPos, pos));
                    b.append("]]");
                    this.serializer.cdsect(b.toString());
                }
                // Writes the tail after the last "]]>", with its carried '>'. Empty text writes no
                // section at all but still moves to CONTENT.
                if (prevPos < text.length())
                {
                    StringBuffer b = new StringBuffer(text.length() - prevPos + 1);
                    if (prevPos > 0)
                    {
                        b.append('>');
                    }
                    b.append(text.substring(prevPos));
                    this.serializer.cdsect(b.toString());
                }
                else if (prevPos > 0)
                {
                    this.serializer.cdsect(">");
                }

            }
            catch (IOException e)
            {
                throw new XmlException(e);
            }
            this.writeState = WriteState.CONTENT;
            break;
        case CLOSED:
        default:
            LOGGER.log(Level.ERROR, "Writer not in correct state:" + this.writeState);
            throw new IllegalStateException(Messages.getString("XmlWriter.notInCorrectState", this.writeState));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#close()
     */

    @Override
    public
    void
    close()
    throws
        XmlException
    {
        // Only a finished document, or one never started, may be closed. With elements still open
        // it throws and leaves the stream open.
        switch (writeState)
        {
        case END_DOCUMENT:
        case CLOSED_LAST_ELEMENT:
        case INITIAL:
            try
            {
                // Flush before closing the target so output buffered in the serializer is not
                // lost.
                this.serializer.flush();
                if (os != null)
                    os.close();
                else
                    writer.close();
                writeState = WriteState.CLOSED;
            }
            catch (IOException e)
            {
                throw new XmlException(e);
            }
            break;
        // Repeated close() calls do nothing.
        case CLOSED:
            break;
        default:
            LOGGER.log(Level.ERROR, "Still open elements left.");
            throw new IllegalStateException(Messages.getString("XmlWriter.openElemsLeft"));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#declareNamespace(java.
     * lang.String, java.lang.String)
     */

    @Override
    public
    void
    declareNamespace(
        String prefix,
        String uri)
    throws
        XmlException
    {
        switch (this.writeState)
        {
        case ATTRIBUTE:
        case ELEMENT:
        case CONTENT:
        case DOCUMENT:
        case INITIAL:
            // A null prefix is passed through, but an empty one is rejected.
            if (prefix != null)
            {
                if (prefix.length() == 0)
                {
                    LOGGER.log(Level.ERROR, "The 'prefix' argument is empty.");
                    throw new IllegalArgumentException(Messages.getString("XmlWriter.prefixIsEmpty"));
                }
            }
            Check.isNotEmpty(uri, "uri");
            try
            {
                // The binding takes effect for the next start tag. It is accepted in ATTRIBUTE and
                // CONTENT states so it can come before a child element.
                this.serializer.setPrefix(prefix, uri);

            }
            catch (IOException e)
            {
                throw new XmlException(e);
            }
            break;
        case CLOSED:
        default:
            LOGGER.log(Level.ERROR, "Writer not in correct state:" + this.writeState);
            throw new IllegalStateException(Messages.getString("XmlWriter.notInCorrectState", this.writeState));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#endDocument()
     */

    @Override
    public
    void
    endDocument()
    throws
        XmlException
    {
        // The depth check comes first, so open elements are reported before a missing
        // startDocument().
        if (depth != 0)
        {
            LOGGER.log(Level.ERROR, "Still elements to close; at depth " + this.depth);
            throw new IllegalStateException(Messages.getString(
                "XmlWriter.notAllElemsClosedAtDepth",
                Integer.valueOf(this.depth)));
        }
        // A writer begun straight from INITIAL with startElement() cannot use endDocument(). It
        // must go straight to close() from CLOSED_LAST_ELEMENT.
        if (!this.calledStartDocument)
        {
            LOGGER.log(Level.ERROR, "startDocument() not called.");
            throw new IllegalStateException(Messages.getString("XmlWriter.startDocumentNotCalled"));
        }
        switch (writeState)
        {
        // startDocument() was called but no element followed, so the result would not be a
        // well-formed document.
        case DOCUMENT:
            LOGGER.log(Level.ERROR, "No root element written.");
            throw new IllegalStateException(Messages.getString("XmlWriter.noRootElem"));
        case CLOSED_LAST_ELEMENT:
            try
            {
                this.serializer.endDocument();
            }
            catch (IOException e)
            {
                throw new XmlException(e);
            }
            this.writeState = WriteState.END_DOCUMENT;
            break;
        default:
            LOGGER.log(Level.ERROR, "Writer not in correct state:" + this.writeState);
            throw new IllegalStateException(Messages.getString("XmlWriter.notInCorrectState", this.writeState));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#endElement(java.lang.
     * String)
     */

    @Override
    public
    void
    endElement(
        String localName)
    throws
        XmlException
    {
        endElement(null, localName);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#endElement(java.lang.
     * String, java.lang.String)
     */

    @Override
    public
    void
    endElement(
        String namespace,
        String localName)
    throws
        XmlException
    {
        switch (writeState)
        {
        case CONTENT:
        case ATTRIBUTE:
        case ELEMENT:
            // close current element.
            try
            {
                // The end tag is written before depth is checked, so the depth < 1 error only
                // shows up after the output has been changed.
                this.serializer.endTag(namespace, localName);
            }
            catch (IOException e)
            {
                throw new XmlException(e);
            }
            // depth still counts the element being closed here. The decrement follows below.
            if (depth > 1)
            {
                this.writeState = WriteState.CONTENT;
            }
            else if (depth < 1)
            {
                LOGGER.log(Level.ERROR, "Invalid depth: " + this.depth);
                throw new IllegalStateException(Messages.getString("XmlWriter.invalidDepth",
                    Integer.valueOf(this.depth)));
            }
            // special case: we are closing a root element. We need to keep track, because we
            // might not write another root element.
            else
            {
                // With multiple roots allowed, the state stays as it was, so another root may be
                // started. closeLastElement() then ends the sequence of roots.
                if (!allowMultipleRoots)
                {
                    this.writeState = WriteState.CLOSED_LAST_ELEMENT;
                }
            }
            // Decremented in every non-throwing branch, so depth reaches 0 exactly when a root
            // element closes.
            this.depth--;
            break;
        default:
            LOGGER.log(Level.ERROR, "Writer not in correct state:" + this.writeState);
            throw new IllegalStateException(Messages.getString("XmlWriter.notInCorrectState", this.writeState));
        }
    }

    /**
     * Ends a multi-root sequence so that endDocument() or close() is accepted afterwards. Only
     * valid with allowMultipleRoots and no open element.
     */
    void
    closeLastElement()
    {
        if (allowMultipleRoots && depth == 0)
        {
            writeState = WriteState.CLOSED_LAST_ELEMENT;
        }
        else
        {
            LOGGER.log(Level.ERROR, "Writer not in correct state:" + this.writeState);
            throw new IllegalStateException(Messages.getString("XmlWriter.notInCorrectState", this.writeState));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#node(com.
     * businessobjects.sdk.core.server.internal.markup.xml.XmlReader)
     */

    @Override
    public
    void
    node(
        XmlReader reader)
    throws
        XmlException
    {
        // Copies the reader's current element and its whole subtree, recursing once per nested
        // element. On return, the reader is left on the element's end tag.
        if (reader.getEventType() != XmlEventType.START_ELEMENT)
        {
            LOGGER.log(Level.ERROR, "The reader is not on a start element.");
            throw new IllegalStateException(Messages.getString("XmlWriter.notInStartElement"));
        }

        // This must be done first, before any element is output, because it
        // will add in the prefix maps any extra ns declarations inside
        // of the node to be searched.
        this.setNSPrefixes(reader);
        String ns = reader.getNamespace();
        String name = reader.getName();
        // A non-null reader prefix is bound again to the element's namespace, so startElement()
        // requires that namespace to be non-null.
        startElement(reader.getPrefix(), ns, name);
        attributes(reader);

        // The loop also stops at END_DOCUMENT, so truncated input cannot make it run past the end.
        // require() then checks the reader is on the matching end tag.
        for (XmlEventType eventType = reader.next(); eventType != XmlEventType.END_ELEMENT
            && eventType != XmlEventType.END_DOCUMENT; eventType = reader.next())
        {
            // Only elements, CDATA and text are copied. Comments, processing instructions and
            // other events are dropped.
            switch (eventType)
            {

            case START_ELEMENT:
                this.node(reader);
                break;
            case CDATA:
                this.cdata(reader.getText());
                break;
            case TEXT:
                this.text(reader.getText());
                break;
            }
        }
        reader.require(XmlEventType.END_ELEMENT, ns, name);
        this.endElement(ns, name);
    }

    /**
     * Sets the namespace prefixes found in an element's namespace declarations for the given
     * element as the current prefixes of the namespaces to be used when 1) writing element names
     * and attributes with these namespaces or 2) writing prefix declarations, with this or further
     * elements.
     *
     * @param parser
     * the current parser
     */
    private
    void
    setNSPrefixes(
        XmlReader parser)
    throws
        XmlException
    {
        assert parser.getEventType() == XmlEventType.START_ELEMENT : parser.getEventType();
        int count = parser.getAttributeCount();
        IXmlNameTable nt = parser.getNameTable();
        // the name table returns the same instance for the xmlns namespace that the parser uses,
        // so attribute namespaces can be compared with equalsByReference.
        Object xmlns = nt.add("http://www.w3.org/2000/xmlns/");
        try
        {
            for (int i = 0; i < count; i++)
            {
                String ns = parser.getAttributeNamespace(i);
                // Only namespace declarations are registered here. Other attributes are written
                // later by attributes().
                if (Cmp.equalsByReference(xmlns, ns))
                {
                    String name = parser.getAttributeName(i);
                    // a null name declares the default namespace.
                    if (name == null)
                    {
                        serializer.setPrefix("", parser.getAttributeValue(i));
                    }
                    else
                    {
                        serializer.setPrefix(name, parser.getAttributeValue(i));
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw new XmlException(e);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#startDocument()
     */

    @Override
    public
    void
    startDocument()
    throws
        XmlException
    {
        // startDocument() is allowed only once, and only before anything else has been written.
        if (!WriteState.INITIAL.equals(this.writeState))
        {
            LOGGER.log(Level.ERROR, "Writer not in correct state:" + this.writeState);
            throw new IllegalStateException(Messages.getString("XmlWriter.notInCorrectState", this.writeState));
        }
        try
        {
            // A null standalone value leaves the standalone attribute out of the XML declaration.
            this.serializer.startDocument(encoding.name(), null);
        }
        catch (IOException e)
        {
            throw new XmlException(e);
        }
        this.calledStartDocument = true;
        this.writeState = WriteState.DOCUMENT;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#startElement(java.
     * lang.String)
     */

    @Override
    public
    void
    startElement(
        String localName)
    throws
        XmlException
    {
        this.startElement(null, null, localName);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#startElement(java.
     * lang.String, java.lang.String)
     */

    @Override
    public
    void
    startElement(
        String namespace,
        String localName)
    throws
        XmlException
    {
        this.startElement(null, namespace, localName);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#startElement(java.
     * lang.String, java.lang.String, java.lang.String)
     */

    @Override
    public
    void
    startElement(
        String prefix,
        String namespace,
        String localName)
    throws
        XmlException
    {
        // Elements may start from INITIAL without startDocument(). In that case no XML declaration
        // is written.
        Check.isNotEmpty(localName, "localName");

        switch (writeState)
        {
        case ATTRIBUTE:
        case CONTENT:
        case ELEMENT:
        case INITIAL:
        case DOCUMENT:
            try
            {
                // An explicit prefix is bound to the namespace for this element and its children
                // before the start tag is written, unless it is bound to it already (as node()
                // does from the element's own declarations).
                if (prefix != null)
                {
                    Check.isNotNull(namespace, "namespace");
                    if (!prefix.equals(this.serializer.getPrefix(namespace, false)))
                        this.serializer.setPrefix(prefix, namespace);
                }
                else
                {
                    // Without a prefix, the namespace must already be bound, either by
                    // declareNamespace() or by an ancestor's prefix.
                    if (namespace != null)
                    {
                        String pf = this.serializer.getPrefix(namespace, false);
                        if (pf == null)
                        {
                            LOGGER.log(Level.ERROR, "Unknown namespace: " + namespace);
                            throw new IllegalArgumentException(Messages.getString(
                                "XmlWriter.unknownNamespace",
                                namespace));
                        }
                    }
                }
                this.serializer.startTag(namespace, localName);
                // depth is counted only after startTag() succeeds. If it throws, both depth and
                // state stay unchanged.
                this.depth++;
            }
            catch (IOException e)
            {
                throw new XmlException(e);
            }
            this.writeState = WriteState.ELEMENT;
            break;
        case CLOSED_LAST_ELEMENT:
        case END_DOCUMENT:
        case CLOSED:
        default:
            LOGGER.log(Level.ERROR, "Writer not in correct state:" + this.writeState);
            throw new IllegalStateException(Messages.getString("XmlWriter.notInCorrectState", this.writeState));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#text(java.lang.String)
     */

    @Override
    public
    void
    text(
        String text)
    throws
        XmlException
    {
        // Empty text is accepted. Escaping is left to the serializer.
        Check.isNotNull(text, "text");
        switch (writeState)
        {
        case CONTENT:
        case ATTRIBUTE:
        case ELEMENT:
            try
            {
                this.serializer.text(text);
            }
            catch (IOException e)
            {
                throw new XmlException(e);
            }
            this.writeState = WriteState.CONTENT;
            break;
        case CLOSED:
        default:
            LOGGER.log(Level.ERROR, "Writer not in correct state:" + this.writeState);
            throw new IllegalStateException(Messages.getString("XmlWriter.notInCorrectState", this.writeState));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#comment(java.lang.String)
     */

    @Override
    public
    void
    comment(
        String comment)
    throws
        XmlException
    {
        Check.isNotNull(comment, "comment");
        switch (writeState)
        {
        // Comments are accepted only in ELEMENT, CONTENT and DOCUMENT states, not in ATTRIBUTE. A
        // comment at document level moves the state to CONTENT.
        case CONTENT:
        case ELEMENT:
        case DOCUMENT:
            try
            {
                this.serializer.comment(comment);
            }
            catch (IOException e)
            {
                throw new XmlException(e);
            }
            this.writeState = WriteState.CONTENT;
            break;
        case CLOSED:
        default:
            LOGGER.log(Level.ERROR, "Writer not in correct state:" + this.writeState);
            throw new IllegalStateException(Messages.getString("XmlWriter.notInCorrectState", this.writeState));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.markup.IMarkupWriter#getEncoding()
     */

    @Override
    public
    String
    getEncoding()
    {
        // This is the charset given at construction. For a Writer it is not checked against the
        // writer's real encoding.
        return encoding.name();
    }

}
