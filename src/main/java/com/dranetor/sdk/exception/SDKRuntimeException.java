/*
 * Defines the SDK's unchecked error and its kinds. Each nested subclass only packs its constructor
 * arguments into a parameter array. The base class builds every message from the bundle named by
 * RESOURCE_ID, a key derived from the runtime class, and those parameters. getMessage and
 * getLocalizedMessage both go through getMessage(Locale) with the locale that CheckedException
 * supplies, and getDetailMessage adds the cause to that text. serialize hands the same bundle, key
 * and parameters, as strings, to a CheckedException and returns its serialized text.
 */
package com.dranetor.sdk.exception;

import com.torvevia.foundation.exception.CheckedException;
import com.torvevia.foundation.exception.IException;

import java.util.Locale;

/**
 * The unchecked error of the SDK. Like SDKException, each kind is a nested class whose text is
 * the entry of its name in the SDKRuntimeExceptionResources bundle.
 */
public class SDKRuntimeException extends RuntimeException implements IException
{
    private static final long serialVersionUID = 1L;

    /**
     * Slash-separated bundle path shared by every message and by serialize, so moving the bundle
     * means changing this string.
     */
    static final String RESOURCE_ID = "com/dranetor/sdk/exception/SDKRuntimeExceptionResources";

    /**
     * Never null after construction, so formatting and serialize use it without a check.
     */
    private final Object[] m_params;

    public SDKRuntimeException(Object[] params, Throwable cause)
    {
        super(cause);
        // Kinds without arguments, such as InvalidOperation and Unexpected, pass null, which
        // becomes an empty array here.
        m_params = params == null ? new Object[0] : params;
    }

    /**
     * The key is computed from getClass(), so a new kind needs only a nested subclass and a
     * matching bundle entry; overriding this changes both the message and getErrorCodeString.
     */
    protected String getResourceKey()
    {
        return CheckedException.kindOf(getClass());
    }

    public String getMessage()
    {
        return getMessage(CheckedException.getMessageLocale());
    }

    /**
     * Uses the same locale as getMessage rather than taking one of its own.
     */
    public String getLocalizedMessage()
    {
        return getMessage();
    }

    public String getMessage(Locale locale)
    {
        return CheckedException.format(RESOURCE_ID, getResourceKey(), m_params, locale);
    }

    public String getDetailMessage()
    {
        return getDetailMessage(CheckedException.getMessageLocale());
    }

    public String getDetailMessage(Locale locale)
    {
        // For kinds built with a null cause, withCause is given null as the cause.
        return CheckedException.withCause(getMessage(locale), getCause(), locale);
    }

    /**
     * The error code is the resource key text itself, not a number.
     */
    public String getErrorCodeString()
    {
        return getResourceKey();
    }

    public String serialize()
    {
        // Parameters are converted with SDKException.toStrings before being handed over, and no
        // cause is passed to the CheckedException.
        return new CheckedException(RESOURCE_ID, getResourceKey(), SDKException.toStrings(m_params), null).serialize();
    }

    public static class ContradictingValues extends SDKRuntimeException
    {
        private static final long serialVersionUID = 1L;

        public ContradictingValues(Object prop1, Object value1, Object prop2, Object value2)
        {
            // The bundle entry receives the parameters in this order: first property name, its
            // value, second property name, its value.
            super(new Object[] {SDKException.propName(prop1), value1, SDKException.propName(prop2), value2}, null);
        }
    }

    public static class DeprecatedMethodAccessed extends SDKRuntimeException
    {
        private static final long serialVersionUID = 1L;

        public DeprecatedMethodAccessed(String method, String replacement)
        {
            super(new Object[] {method, replacement}, null);
        }
    }

    public static class InvalidOperation extends SDKRuntimeException
    {
        private static final long serialVersionUID = 1L;

        public InvalidOperation()
        {
            super(null, null);
        }
    }

    public static class PropertyNotFound extends SDKRuntimeException
    {
        private static final long serialVersionUID = 1L;

        public PropertyNotFound(Object prop)
        {
            super(new Object[] {SDKException.propName(prop)}, null);
        }
    }

    public static class UndefinedValue extends SDKRuntimeException
    {
        private static final long serialVersionUID = 1L;

        public UndefinedValue(long value, String name)
        {
            // The number is stored as its decimal text, so 42 is passed as "42".
            super(new Object[] {String.valueOf(value), name}, null);
        }
    }

    public static class Unexpected extends SDKRuntimeException
    {
        private static final long serialVersionUID = 1L;

        public Unexpected()
        {
            super(null, null);
        }
    }

    public static class UnexpectedCause extends SDKRuntimeException
    {
        private static final long serialVersionUID = 1L;

        public UnexpectedCause(Throwable cause)
        {
            // The cause is used twice: its String.valueOf text is the one message parameter
            // ("null" for a null cause), and it is also the chained cause that getDetailMessage
            // reports.
            super(new Object[] {String.valueOf(cause)}, cause);
        }
    }

    public static class UnexpectedValue extends SDKRuntimeException
    {
        private static final long serialVersionUID = 1L;

        public UnexpectedValue(Object prop, Object value)
        {
            super(new Object[] {SDKException.propName(prop), value}, null);
        }
    }
}
