package com.torvevia.visualization.fmtlibbridge;

/**
 * A number format pattern for the Format Lib formatter
 *
 */
public class BoI18nNumericFormatPattern {
	/**
	 * Pattern in Format Lib syntax
	 */
	private final String pattern_;

	public BoI18nNumericFormatPattern(final String pattern) {
		pattern_ = pattern;
	}

	String getBoFmtPattern() {
		return pattern_;
	}
}
