// Stand-in for the number formatter of the vendor's i18n format library, handed on to java.text.DecimalFormat
// (the pattern is a DecimalFormat pattern; the settings give the locale symbols and preferred separators).
package com.torvevia.i18n.fmtlib;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public final class BoNumberFormat {
    private final DecimalFormat m_format;

    private BoNumberFormat(DecimalFormat format) {
        m_format = format;
    }

    public static BoNumberFormat createInstance(BoSettings settings, String pattern) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(settings.m_locale.getLocale());
        if (settings.m_preferences != null && settings.m_preferences.getGroupingSeparator() != null)
            symbols.setGroupingSeparator(settings.m_preferences.getGroupingSeparator());
        if (settings.m_preferences != null && settings.m_preferences.getDecimalSeparator() != null)
            symbols.setDecimalSeparator(settings.m_preferences.getDecimalSeparator());
        return new BoNumberFormat(new DecimalFormat(pattern, symbols));
    }

    public String format(double value) {
        return m_format.format(value);
    }

    public String format(long value) {
        return m_format.format(value);
    }
}
