package com.torvevia.sdk.core.server.internal.markup;

/**
 * Base exception class for all markup exceptions.
 */
public class MarkupException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Constructors are protected, so outside this package only subclasses such as XmlException can
     * be created. The class is unchecked, so callers are not forced to catch it.
     */
    protected MarkupException() {
    }

    /**
     * Constructor taking error message
     * 
     * @param message
     *            the message of the exception
     */
    protected MarkupException(String message) {
        super(message);
    }

    /**
     * Constructor taking nested exception
     * 
     * @param cause
     *            Nested Exception to be stored
     */
    protected MarkupException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructor taking error message and nested Exception
     * 
     * @param message
     *            Error message
     * @param cause
     *            Nested Exception
     */
    protected MarkupException(String message, Throwable cause) {
        super(message, cause);
    }
}
