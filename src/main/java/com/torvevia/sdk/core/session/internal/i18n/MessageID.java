/*
 * Message keys for session errors. Each constant's name is its key in Bundle, which is loaded for
 * the requested locale.
 */
package com.torvevia.sdk.core.session.internal.i18n;

import com.torvevia.sdk.core.i18n.MessageKey;

import java.util.Locale;
import java.util.ResourceBundle;


public enum MessageID implements MessageKey {
	MissingParameterException;

	public String getBundleKey() {
		return toString();
	}

	public ResourceBundle getResourceBundle(Locale locale) {

		return ResourceBundle.getBundle(Bundle.class.getName(), locale);
	}
}
