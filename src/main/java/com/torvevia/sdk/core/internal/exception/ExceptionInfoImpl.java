package com.torvevia.sdk.core.internal.exception;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.exception.IExceptionInfo;

/**
 * <p>
 * Core implementation of exception info.<br/>
 * Example of business objects base exceptions that relies on exceptions info:
 * </p>
 * <p>
 * Example base exception : <br/>
 * 
 * <pre>
 * public class CoreExceptionInfo extends ExceptionInfoImpl {
 *     /&#42;*
 *      * Default Serial version UID.
 *      &#42;/
 *     private static final long serialVersionUID = 1L;
 * 
 *     public CoreExceptionInfo(final String prefix, final int code, final Class&lt;? extends Throwable&gt; clazz) {
 *         super(prefix, code, clazz);
 *     }
 * 
 * }
 * </pre>
 * 
 * </p>
 * 
 *
 */
public class ExceptionInfoImpl implements IExceptionInfo {

    /**
     * Default Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Code size constant
     */
    private static final int CODE_SIZE = 9;

    /** prefix for display. */
    private final String prefix;
    /** code. */
    private final int code;
    /** Exception class. */
    private final Class<? extends Throwable> clazz;
    /** Error type, such as the server's ERRORTYPE; null when not given. */
    private String type;

    /**
     * Initialize with prefix, code and associated class.
     * 
     * @param aPrefix
     *            prefix.
     * @param aCode
     *            code.
     * @param aClazz
     *            exception class.
     */
    public ExceptionInfoImpl(final String aPrefix, final int aCode, final Class<? extends Throwable> aClazz) {
        super();
        // Prefix and class are required.
        Check.isNotNull(aPrefix, "prefix");
        Check.isNotNull(aCode, "code");
        Check.isNotNull(aClazz, "clazz");

        this.prefix = aPrefix;
        this.code = aCode;
        this.clazz = aClazz;
    }

    /**
     * Initialize with prefix (the component of a server error), code, error type and associated class.
     */
    public ExceptionInfoImpl(final String aPrefix, final int aCode, final String aType, final Class<? extends Throwable> aClazz) {
        this(aPrefix, aCode, aClazz);
        this.type = aType;
    }

    /**
     * {@inheritDoc}
     */
    public final String getPrefix() {
        return this.prefix;
    }

    /**
     * {@inheritDoc}
     */
    public final int getCode() {
        return this.code;
    }

    /**
     * {@inheritDoc}
     */
    public final Class<? extends Throwable> getClazz() {
        return this.clazz;
    }

    public final String getFormattedCode() {
        // CODE_SIZE is only the initial capacity. The builder grows for longer prefixes or codes.
        final StringBuilder codeBuilder = new StringBuilder(CODE_SIZE);
        // The result is the prefix, one space, then the code as formatted by FORMAT.
        codeBuilder.append(this.getPrefix()).append(' ').append(FORMAT.format(this.getCode()));
        return codeBuilder.toString();
    }

    /**
     * @return a presentation of this object instance
     */
    @Override
    public final String toString() {
        // Wraps the formatted code in parentheses, e.g. "(" + getFormattedCode() + ")".
        return '(' + this.getFormattedCode() + ')';
    }
}
