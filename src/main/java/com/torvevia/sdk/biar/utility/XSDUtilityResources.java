package com.torvevia.sdk.biar.utility;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the XSDUtility program (bundle com/torvevia/sdk/biar/utility/XSDUtilityResources).
 */
final class XSDUtilityResources
{
	private static final String BUNDLE = "com.torvevia.sdk.biar.utility.XSDUtilityResources";

	private XSDUtilityResources()
	{
	}

	/** The text of the key; a null locale means the default one. */
	static String getString(String key, Locale locale)
	{
		return ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale).getString(key);
	}

	static String getString(String key, Locale locale, Object[] params)
	{
		return new MessageFormat(getString(key, locale), locale == null ? Locale.getDefault() : locale).format(params);
	}
}
