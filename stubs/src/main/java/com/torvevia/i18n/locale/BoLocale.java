// Stand-in for the locale class of the vendor's i18n format library: a locale named by its id ("en_US"),
// handed on to java.util.Locale.
package com.torvevia.i18n.locale;

import java.util.Locale;

public final class BoLocale {
    private final Locale m_locale;

    private BoLocale(Locale locale) {
        m_locale = locale;
    }

    public static BoLocale getInstance(String id) {
        return new BoLocale(new Locale.Builder().setLanguageTag(id.replace('_', '-')).build());
    }

    public Locale getLocale() {
        return m_locale;
    }
}
