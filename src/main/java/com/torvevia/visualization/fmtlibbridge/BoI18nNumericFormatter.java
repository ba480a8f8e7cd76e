package com.torvevia.visualization.fmtlibbridge;

import com.torvevia.i18n.fmtlib.BoNumberFormat;
import com.torvevia.visualization.formatting.INumericFormatter;

/**
 * This acts as the bridging layer for format library number
 * formatter
 *
 */
public class BoI18nNumericFormatter implements INumericFormatter {
	
	/**
	 * Number format from format library
	 */
	private final BoNumberFormat numberFormat_;
	
	/**
	 * String builder for output
	 */
	private StringBuilder StringBuilder_;
	
	
	/**
	 * Constructor
	 * @param settings
	 * @param pattern
	 */
	public BoI18nNumericFormatter(final BoI18nFormatSettings settings, final BoI18nNumericFormatPattern pattern) {
		// Settings and pattern are fixed here; every later format call reuses this instance.
		numberFormat_ = BoNumberFormat.createInstance(settings.getBOSettings(), pattern.getBoFmtPattern());
		
		StringBuilder_ = new StringBuilder();
	}

	@Override
	public boolean format(double value) {
		// The buffer is reused, so each call replaces the previous result and out returns only the
		// last formatted value.
		StringBuilder_.setLength(0);
		StringBuilder_.append(numberFormat_.format(value));
		
		// Always reports success; nothing here returns false.
		return true;
	}

	@Override
	public boolean format(long value) {
		StringBuilder_.setLength(0);
		StringBuilder_.append(numberFormat_.format(value));
		
		return true;
	}

	@Override
	public String out() {
		return StringBuilder_.toString();
	}

}
