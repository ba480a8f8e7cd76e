package com.torvevia.visualization.fmtlibbridge;

import com.torvevia.i18n.fmtlib.BoPreferences;
import com.torvevia.visualization.formatting.IFormatPreferences;

/**
 * This acts as the bridging layer to Format Lib format
 * preferences
 *
 */
public class BoI18nFormatPreferences implements IFormatPreferences {
	/**
	 * Preferences from Format Lib
	 */
	private final BoPreferences preferences_;

	public BoI18nFormatPreferences(final BoPreferences preferences) {
		preferences_ = preferences;
	}
}
