package com.torvevia.sdk.biar.om.internal.iw;

import com.torvevia.sdk.biar.om.OMException;

import java.util.Locale;

/**
 * An object manager failure, told in the caller's locale.
 */
public class ObjectManagerIWException extends Exception {
	private static final long serialVersionUID = 0L;

	public ObjectManagerIWException(OMException cause, Locale locale) {
		super(cause.getMessage(locale), cause);
	}
}
