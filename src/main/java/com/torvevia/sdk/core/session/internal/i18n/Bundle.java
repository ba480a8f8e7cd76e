/*
 * Holds the default message text, keyed by the MessageID constant name. In MessageFormat the
 * doubled quotes print as single quotes around argument {0}.
 */
package com.torvevia.sdk.core.session.internal.i18n;

import java.util.ListResourceBundle;


public class Bundle extends ListResourceBundle {

	private static final Object[][] CONTENTS = { {
			"MissingParameterException",
			"The ''{0}'' context parameter is missing." } };

	@Override
	public final Object[][] getContents() {

		return CONTENTS;
	}

}
