// Stand-in for the format settings of the vendor's i18n format library: a locale with optional preferences.
package com.torvevia.i18n.fmtlib;

import com.torvevia.i18n.locale.BoLocale;

public final class BoSettings {
    final BoLocale m_locale;
    final BoPreferences m_preferences;

    private BoSettings(BoLocale locale, BoPreferences preferences) {
        m_locale = locale;
        m_preferences = preferences;
    }

    public static BoSettings createInstance(BoLocale locale) {
        return new BoSettings(locale, null);
    }

    public static BoSettings createInstance(BoLocale locale, BoPreferences preferences) {
        return new BoSettings(locale, preferences);
    }
}
