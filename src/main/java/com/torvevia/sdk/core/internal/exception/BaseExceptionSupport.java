package com.torvevia.sdk.core.internal.exception;

import com.torvevia.sdk.core.exception.IExceptionInfo;
import com.torvevia.sdk.core.i18n.MessageKey;
import com.torvevia.sdk.core.internal.i18n.Keys;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Core implementation of reporting exceptions.<br/>
 * At first, exception error message pattern is translated with given locale.<br/>
 * Once this is done, parameters are given in a second pass and finally used to build the error message.
 * </p>
 * 
 *
 */
public class BaseExceptionSupport implements InternalBaseException, Serializable {
    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    /** Key separator. */
    private static final char BEGIN_KEY = '[';
    /** Key separator. */
    private static final char END_KEY = ']';
    /** Message separator. */
    private static final char SEPARATOR = ' ';
    /** Message delimiter. */
    private static final char DELIMITER = ',';
    /** Value start. */
    private static final char BEGIN_VALUE = '<';
    /** Value termination. */
    private static final char END_VALUE = '>';

    /** Exception message pattern : only two indices (0 and 1). */
    private static final MessageKey MESSAGE_PATTERN = Keys.ErrorMessagePattern;

    /** Exception info. */
    private IExceptionInfo info;
    /** Exception error message key. */
    private MessageKey messageKey;
    /** Exception error message parameters. */
    private Serializable[] messageParameters;

    /**
     * {@inheritDoc}
     */
    public final IExceptionInfo getInfo() {
        return this.info;
    }

    /**
     * {@inheritDoc}
     */
    public final void setInfo(final IExceptionInfo eInfo) {
        this.info = eInfo;
    }

    /**
     * {@inheritDoc}
     */
    public final Object[] getMessageParameters() {
        return this.messageParameters;
    }

    /**
     * {@inheritDoc}
     */
    public final void setMessageParameters(final Serializable[] parameters) {
        if (parameters == null) {
            this.messageParameters = null;
        } else {
            // The array is copied, so later changes to the caller's array do not alter the
            // message.
            this.messageParameters = new Serializable[parameters.length];
            System.arraycopy(parameters, 0, this.messageParameters, 0, parameters.length);
        }
    }

    /**
     * {@inheritDoc}
     */
    public final MessageKey getMessageKey() {
        return this.messageKey;
    }

    /**
     * {@inheritDoc}
     */
    public final void setMessageKey(final MessageKey aMessageKey) {
        this.messageKey = aMessageKey;
    }

    /**
     * {@inheritDoc}
     */
    public final String getLocalizedMessage(final Locale locale) {
        return this.getErrorMessage(locale);
    }

    /**
     * Method in charge of localized message building with given locale.
     * 
     * @param locale
     *            locale.
     * @return localized built error message
     */
    public final String getErrorMessage(final Locale locale) {
        final Localizer localizer = Localizer.getInstance();
        // First pass: the key's own pattern is filled with the parameters. This is null when there
        // is no key or the key has no bundle key.
        String baseMessage = localizer.getMessage(locale, this.getMessageKey(), this.getMessageParameters());

        if (null == baseMessage) {
            // Fallback text. For example, bundle key "E1" with parameters {"a", null, 3} gives
            // "[E1] <a>,,<3>".
            baseMessage = this.buildDefaultMessage();
        }

        // Second pass: index 0 holds the message and index 1 the formatted code. This matches the
        // two indices MESSAGE_PATTERN expects.
        final Object[] params = { baseMessage, getInfo() == null ? "" : getInfo().getFormattedCode() };
        return localizer.getMessage(locale, MESSAGE_PATTERN, params);
    }

    /**
     * Build default message when no message pattern exists for exception class.
     * 
     * @return default message
     */
    private String buildDefaultMessage() {
        final StringBuffer message = new StringBuffer();

        this.appendKey(message);
        this.appendParameters(message);

        return message.toString();
    }

    /**
     * Append key to message.
     * 
     * @param message
     *            message buffer.
     */
    private void appendKey(final StringBuffer message) {
        message.append(BEGIN_KEY);
        if (this.getMessageKey() != null) {
            // A key without a bundle key falls back to its toString.
            if (this.getMessageKey().getBundleKey() == null) {
                message.append(this.getMessageKey().toString());
            } else {
                message.append(this.getMessageKey().getBundleKey());
            }
        } else if (getInfo() != null && getInfo().getClazz() != null) {
            message.append(getInfo().getClazz().getSimpleName());
        }
        message.append(END_KEY);
    }

    /**
     * Append parameters to message.
     * 
     * @param message
     *            message buffer.
     */
    private void appendParameters(final StringBuffer message) {
        // A null array counts as zero parameters, so nothing is appended.
        final int count = this.getMessageParameters() == null ? 0 : this.getMessageParameters().length;
        if (null != this.getMessageParameters()) {
            for (int index = 0; index < count; index++) {
                final Object messageParameter = getMessageParameters()[index];
                // A space comes before the first value and a comma before each later one. A null
                // value leaves an empty slot, so positions stay visible.
                message.append(index == 0 ? SEPARATOR : DELIMITER);
                if (messageParameter != null) {
                    message.append(BEGIN_VALUE).append(messageParameter.toString()).append(END_VALUE);
                }
            }
        }
    }
}
