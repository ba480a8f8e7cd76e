package com.torvevia.sdk.core.server.internal.markup.xml;

import com.torvevia.sdk.core.server.internal.markup.MarkupException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Exception thrown when an XML markup error occurs, optionally carrying the line and column where it happened.
 */
public class XmlException extends MarkupException {
    private static final long serialVersionUID = 1L;

    /**
     * A value of -1 in both fields means no position is known. toString adds the position prefix
     * only when line is not negative.
     */
    private final int line;
    private final int column;

    /**
     * Create an exception.
     */
    public XmlException() {
        super();
        line = -1;
        column = -1;
    }

    /**
     * Create an exception with the given message.
     * 
     * @param message Message filled with context information about the exception.
     */
    public XmlException(String message) {
        super(message);
        line = -1;
        column = -1;
    }

    /**
     * Create an exception with the given root cause.
     * 
     * @param cause <em>Nested</em> exception.
     */
    public XmlException(Throwable cause) {
        super(cause);
        line = -1;
        column = -1;
    }

    /**
     * Create an exception with the given message and root cause.
     * 
     * @param message See {@link java.lang.Exception#getMessage()}
     * @param cause See {@link java.lang.Exception#getCause()}
     */
    public XmlException(String message, Throwable cause) {
        super(message, cause);
        line = -1;
        column = -1;
    }

    /**
     * Create an exception with the given message, reader, and root cause. The line and column
     * are taken from the reader; the reader itself is not retained.
     * 
     * @param message See {@link java.lang.Exception#getMessage()}
     * @param reader The reader. Details are retrieved from it.
     * @param cause See {@link java.lang.Exception#getCause()}
     */
    public XmlException(String message, XmlReader reader, Throwable cause) {
        super(message, cause);
        // A null reader is accepted and leaves the position unknown.
        if (reader != null) {
            line = reader.getLineNumber();
            column = reader.getColumnNumber();
        }
        else {
            line = -1;
            column = -1;
        }
    }

    /**
     * Keeps the parser's message and cause, and copies its line and column as reported.
     */
    XmlException(XmlPullParserException e) {
        super(e.getMessage(), e);
        line = e.getLineNumber();
        column = e.getColumnNumber();
    }

    /**
     * Get the line number that we're on.
     * 
     * @return the line number or -1 if not available
     */
    public final int getLineNumber() {
        return line;
    }

    /**
     * Get the column number that we're on.
     * 
     * @return the column number or -1 if not available
     */
    public final int getColumnNumber() {
        return column;

    }

    /**
     * Overridden method returns the exception message as well as the context information
     * 
     * @return The full message
     */
    @Override
    public final String toString() {
        // Prefixes the position as line:column. For line 12, column 5 the result starts with
        // "12:5: ", followed by the usual class and message text. The column is printed as stored,
        // even when it is -1.
        String s = super.toString();
        // The extra nine characters leave room for the prefix; the buffer grows if the prefix is
        // longer.
        StringBuffer buffer = new StringBuffer(s.length() + 9);
        if (line >= 0) {
            buffer.append(line).append(':').append(column);
            buffer.append(": ");
        }
        buffer.append(s);
        return buffer.toString();
    }
}
