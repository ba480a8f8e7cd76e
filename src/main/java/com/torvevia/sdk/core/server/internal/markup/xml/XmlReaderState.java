package com.torvevia.sdk.core.server.internal.markup.xml;

/**
 * Walks the children of the element whose start tag the reader is on when this state is made.
 * Each {@link #next()} moves the reader to the next child event (white space skipped); after the
 * last one the reader is on the element's end tag. A caller that reads a child element leaves the
 * reader on that child's end tag.
 */
public class XmlReaderState {

    private final XmlReader reader;

    private final int depth;

    /**
     * @param reader the reader, on the start tag of the element to walk
     */
    public XmlReaderState(XmlReader reader) {
        this.reader = reader;
        this.depth = reader.getDepth();
    }

    /**
     * @return true if the reader is on the next child event, false once it is on the end tag of
     *         the element (or at the end of the document)
     * @throws XmlException if the document is not well-formed
     */
    public boolean next() throws XmlException {
        XmlEventType type = this.reader.next();
        while (type == XmlEventType.WHITESPACE) {
            type = this.reader.next();
        }
        return type != XmlEventType.END_DOCUMENT
            && !(type == XmlEventType.END_ELEMENT && this.reader.getDepth() == this.depth);
    }
}
