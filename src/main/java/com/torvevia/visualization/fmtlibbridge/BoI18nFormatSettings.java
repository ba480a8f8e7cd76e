package com.torvevia.visualization.fmtlibbridge;

import com.torvevia.i18n.fmtlib.BoPreferences;
import com.torvevia.i18n.fmtlib.BoSettings;
import com.torvevia.i18n.locale.BoLocale;
import com.torvevia.visualization.formatting.IFormatPreferences;
import com.torvevia.visualization.formatting.IFormatSettings;

import java.util.Locale;

/**
 * This acts as the bridging layer to Format Lib format
 * settings
 *
 */
public class BoI18nFormatSettings implements IFormatSettings {
	/**
	 * Locale of format settings
	 */
	private final Locale locale_;
	
	/**
	 * Settings from Format Lib
	 */
	private final BoSettings settings_;

	/**
	 * Preferences of format settings
	 */
	private final BoI18nFormatPreferences preferences_;
	
	/**
	 * Constructor
	 * @param locale
	 * @param boPrefs
	 */
	public BoI18nFormatSettings(final Locale locale, final BoPreferences boPrefs) {
		locale_ = locale;
		// Without preferences this stays null, so getPreferences returns null rather than an empty
		// wrapper.
		preferences_ = (boPrefs == null) ? null : new BoI18nFormatPreferences(boPrefs);
		if (boPrefs != null) {
			// The locale must not be null; its toString form is passed as the format library
			// locale id.
			settings_ = BoSettings.createInstance(BoLocale.getInstance(locale.toString()), boPrefs);
		}
		else {
			// With no preferences, settings come from the locale alone.
			settings_ = BoSettings.createInstance(BoLocale.getInstance(locale.toString()));
		}
	}

	@Override
	public Locale getLocale() {
		return locale_;
	}

	@Override
	public IFormatPreferences getPreferences() {
		return preferences_;
	}
	
	
	/**
	 * Get format lib settings
	 * @return
	 */
	BoSettings getBOSettings() {
		return settings_;
	}
	
	
}
