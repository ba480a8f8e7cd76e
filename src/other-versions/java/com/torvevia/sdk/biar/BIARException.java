/*
 * Wraps an IException delegate in a checked Exception, so message, detail, error-code and
 * serialization requests all forward to that delegate while the Throwable cause chain is kept
 * separately. EngineException is the concrete kind: its wrap factories adapt I/O and SDK failures
 * into XSDException subclasses, and rethrow throws a copy that shares the same delegate and cause.
 */
package com.torvevia.sdk.biar;

import com.torvevia.foundation.exception.CheckedException;
import com.torvevia.foundation.exception.IException;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.sdk.exception.SDKException;

import java.io.IOException;
import java.util.Locale;

public abstract class BIARException extends Exception implements IException {

	
	protected BIARException(IException delegate, Throwable cause) {
		super(cause);
		m_delegate = delegate;
	}
	
	protected BIARException(BIARException be) {
		super(be.getCause());
		m_delegate = be.m_delegate;
	}
	
	
	public String getDetailMessage() {
		// The no-locale forms take the locale CheckedException reports, then follow the same path
		// as the locale-taking forms.
		return getDetailMessage(CheckedException.getMessageLocale());
	}

	public String getDetailMessage(Locale locale) {
		return m_delegate.getDetailMessage(locale);
	}

	public String getErrorCodeString() {
		return m_delegate.getErrorCodeString();
	}

	public String getMessage() {
		return getMessage(CheckedException.getMessageLocale());
	}

	public String getMessage(Locale locale) {
		return m_delegate.getMessage(locale);
	}

	public abstract void rethrow() throws BIARException;
	
	public String serialize() {
		return m_delegate.serialize();
	}
	
	
	private final IException m_delegate;
	
	
	
	public static class EngineException extends BIARException {
		private static final long serialVersionUID = 0L;
		
		
		/**
		 * Example: an IOException with message "disk full" becomes an InputOutputException whose
		 * first parameter is "disk full", and the returned exception's cause is that same
		 * IOException.
		 */
		public static BIARException.EngineException wrap(final IOException ioe) {
			return new BIARException.EngineException(
				new XSDException.InputOutputException(ioe)
			);
		}
		
		
		public static BIARException.EngineException wrap(final SDKException sdke) {
			return new BIARException.EngineException(
				new XSDException.CESDKException(sdke)
			);
		}
		
		
		/**
		 * The XSDException becomes the delegate, not the Throwable cause. The cause is the
		 * XSDException's own cause, and its stack trace is copied so the trace points to where the
		 * XSDException was created.
		 */
		public EngineException(final XSDException cause) {
			super(
				cause, 
				cause.getCause()
			);
			setStackTrace(cause.getStackTrace());
		}
		
		
		private EngineException(final BIARException.EngineException cause) {
			super(cause);
		}
		
		
		public void rethrow() throws BIARException {
			// The copy constructor does not copy the stack trace, so the rethrown exception's
			// trace starts at this call.
			throw new BIARException.EngineException(this);
		}
	}
}
