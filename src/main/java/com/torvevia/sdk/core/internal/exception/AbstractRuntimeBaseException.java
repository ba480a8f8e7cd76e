package com.torvevia.sdk.core.internal.exception;

import com.torvevia.sdk.core.exception.IExceptionInfo;
import com.torvevia.sdk.core.i18n.MessageKey;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Abstract implementation of business objects runtime base exception.
 * Delegates fields management to exception support (base support for all exception classes).
 * </p>
 * 
 *
 */
public abstract class AbstractRuntimeBaseException extends RuntimeException implements InternalBaseException {
    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    /** Exception support instance that manages common fields. */
    private final BaseExceptionSupport exceptionSupport = new BaseExceptionSupport();

    /**
     * Constructor that allows to pass info and cause.
     * 
     * @param info
     *            info instance.
     * @param cause
     *            delegate exception.
     */
    protected AbstractRuntimeBaseException(final IExceptionInfo info, final Throwable cause) {
        /* passing null here is intended */
        super((String) null, cause);
        setInfo(info);
    }

    /**
     * Constructor that allows to pass info.
     * 
     * @param info
     *            info instance.
     */
    protected AbstractRuntimeBaseException(final IExceptionInfo info) {
        /* passing null here is intended */
        super((String) null);
        setInfo(info);
    }

    /**
     * Create the exception with given message key.
     * 
     * @param msgKey
     *            msg key to be used (can be <tt>null</tt>)
     */
    public AbstractRuntimeBaseException(final MessageKey msgKey) {
        /* passing null here is intended */
        super((String) null);
        setMessageKey(msgKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessage() {
        // Not final here, unlike in the checked base class, so subclasses may change the message.
        // The default locale is read at each call.
        return getLocalizedMessage(Locale.getDefault());
    }

    /**
     * {@inheritDoc}
     */
    public final String getLocalizedMessage(final Locale locale) {
        return getExceptionSupport().getLocalizedMessage(locale);
    }

    /**
     * {@inheritDoc}
     */
    public IExceptionInfo getInfo() {
        // Also overridable here, unlike in the checked base class.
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
