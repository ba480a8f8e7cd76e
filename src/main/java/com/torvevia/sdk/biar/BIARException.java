/*
 * Wraps legacy XSD exceptions in a checked hierarchy that callers can catch by kind: I/O problems,
 * CE SDK failures, and everything else as engine errors. adapt picks the subclass from the legacy
 * type. Each wrapper keeps an IException delegate, and every message, error-code and serialization
 * call is forwarded to it. rethrow throws a new exception of the same subclass that shares the
 * delegate, so the thrown copy reports the same error.
 */
package com.torvevia.sdk.biar;

import com.torvevia.foundation.exception.CheckedException;
import com.torvevia.foundation.exception.IException;
import com.torvevia.sdk.biar.exception.XSDException;

import java.util.Locale;

public abstract class BIARException extends Exception implements IException {

    private final IException m_delegate;

    /**
     * Both I/O-related legacy types become IOException, and CE SDK wraps become SDKException,
     * itself an EngineException; any other type, including null, falls through to EngineException.
     */
    public static BIARException adapt(XSDException legacy) {
        if (legacy instanceof XSDException.InputOutputException) {
            return new IOException((XSDException.InputOutputException) legacy);
        } else if (legacy instanceof XSDException.InvalidExportFilePathException) {
            return new IOException((XSDException.InvalidExportFilePathException) legacy);
        } else if (legacy instanceof XSDException.CESDKException) {
            return new SDKException((XSDException.CESDKException) legacy);
        } else {
            return new EngineException(legacy);
        }
    }

    protected BIARException(IException delegate, Throwable cause) {
        super(cause);
        m_delegate = delegate;
    }

    /**
     * Copy form used by rethrow: the copy adopts the original's cause if it has one, otherwise the
     * original itself becomes the cause, and it shares the delegate so messages and error codes
     * match.
     */
    protected BIARException(BIARException be) {
        if (be.getCause() != null) {
            this.initCause(be.getCause());
        } else {
            this.initCause(be);
        }
        m_delegate = be.m_delegate;
    }

    @Override
    public String getDetailMessage() {
        // The locale-free overloads take the locale from CheckedException.getMessageLocale() and
        // defer to the locale overloads.
        return getDetailMessage(CheckedException.getMessageLocale());
    }

    @Override
    public String getDetailMessage(Locale locale) {
        return m_delegate.getDetailMessage(locale);
    }

    @Override
    public String getErrorCodeString() {
        return m_delegate.getErrorCodeString();
    }

    @Override
    public String getMessage() {
        return getMessage(CheckedException.getMessageLocale());
    }

    @Override
    public String getMessage(Locale locale) {
        return m_delegate.getMessage(locale);
    }

    public abstract void rethrow() throws BIARException;

    @Override
    public String serialize() {
        return m_delegate.serialize();
    }

    protected IException getDelegate() {
        return m_delegate;
    }

    private static abstract class LegacyAdapter extends BIARException {
        private static final long serialVersionUID = 0L;

        protected LegacyAdapter(XSDException cause) {
            // The legacy exception becomes the delegate, while the Throwable cause is that
            // exception's own cause, so the legacy object is not repeated in the cause chain.
            super(cause, cause == null ? null : cause.getCause());
            // Properly adopt the stack trace of the original exception.
            if (cause != null) {
                setStackTrace(cause.getStackTrace());
            }
        }

        protected LegacyAdapter(LegacyAdapter cause) {
            super(cause);
        }

        public IException getLegacyException() {
            return getDelegate();
        }
    }

    public static class EngineException extends LegacyAdapter {
        private static final long serialVersionUID = 0L;

        private EngineException ( XSDException cause )
        {
            super ( cause );
        }

        private EngineException ( EngineException cause )
        {
            super ( cause );
        }

        @Override
        public void rethrow() throws BIARException {
            // Throws a fresh copy, not this instance: an EngineException whose cause is X rethrows
            // as a new EngineException with cause X and the same delegate, with its stack trace
            // taken at the rethrow call.
            throw new EngineException ( this );
        }
    }

    public static class IOException extends LegacyAdapter {
        private static final long serialVersionUID = 0L;

        public IOException(java.io.IOException cause) {
            // A plain I/O exception is first wrapped as an InputOutputException so the adapter has
            // an XSD delegate.
            this ( new XSDException.InputOutputException ( cause ));
        }

        public IOException ( XSDException.InputOutputException cause )
        {
            super ( cause );
        }

        public IOException ( XSDException.InvalidExportFilePathException cause )
        {
            super ( cause );
        }

        private IOException(IOException cause) {
            super(cause);
        }

        @Override
        public void rethrow() throws IOException {
            throw new IOException ( this );
        }
    }

    /**
     * Extends EngineException, so a handler that catches EngineException also receives CE SDK
     * failures.
     */
    public static class SDKException extends EngineException {
        private static final long serialVersionUID = 0L;

        public SDKException(com.dranetor.sdk.exception.SDKException cause) {
            this ( new XSDException.CESDKException ( cause ));
        }

        public SDKException ( XSDException.CESDKException cause )
        {
            super ( cause );
        }

        private SDKException ( SDKException cause )
        {
            super ( cause );
        }

        @Override
        public void rethrow() throws SDKException {
            throw new SDKException ( this );
        }
    }
}
