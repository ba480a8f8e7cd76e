package com.torvevia.sdk.core.internal.exception;

import com.torvevia.sdk.core.exception.IExceptionInfo;
import com.torvevia.sdk.core.i18n.MessageKey;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Abstract implementation of business objects base exception.
 * Delegates fields management to exception support (base support for all exception classes).
 * </p>
 * 
 *
 */

public abstract class AbstractBaseException extends Exception implements InternalBaseException {
    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    /** Exception support instance that manages common fields. */
    private final BaseExceptionSupport exceptionSupport = new BaseExceptionSupport();

    /**
     * Create the exception with given message key.
     * 
     * @param msgKey
     *            msgKey to be used to build message (can be <tt>null</tt>)
     */
    public AbstractBaseException(final MessageKey msgKey) {
        /* passing null here is intended */
        super((String) null);
        // Throwable gets no detail message of its own. The text is built from the key each time
        // getMessage is called.
        setMessageKey(msgKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getMessage() {
        // This uses the default locale at call time, so the same exception can render in different
        // languages if the default changes between calls.
        return getLocalizedMessage(Locale.getDefault());
    }

    /**
     * {@inheritDoc}
     */
    public final String getLocalizedMessage(final Locale locale) {
        // Both message passes happen in the support object. This class keeps no message text
        // itself.
        return getExceptionSupport().getLocalizedMessage(locale);
    }

    /**
     * {@inheritDoc}
     */
    public final IExceptionInfo getInfo() {
        return getExceptionSupport().getInfo();
    }

    /**
     * {@inheritDoc}
     */
    public final void setInfo(final IExceptionInfo info) {
        getExceptionSupport().setInfo(info);
    }

    /**
     * {@inheritDoc}
     */
    public final Object[] getMessageParameters() {
        return getExceptionSupport().getMessageParameters();
    }

    /**
     * {@inheritDoc}
     */
    public final void setMessageParameters(final Serializable[] messageParameters) {
        // The support object stores its own copy of the array.
        getExceptionSupport().setMessageParameters(messageParameters);
    }

    /**
     * {@inheritDoc}
     */
    public final void setMessageKey(final MessageKey msgKey) {
        getExceptionSupport().setMessageKey(msgKey);
    }

    /**
     * Return the associated exception support that handles fields.
     * 
     * @return the associated exception support
     */
    private BaseExceptionSupport getExceptionSupport() {
        return this.exceptionSupport;
    }
}
