// Stand-in for the format preferences of the vendor's i18n format library: the grouping and decimal
// separators that override the locale's, when set.
package com.torvevia.i18n.fmtlib;

public class BoPreferences {
    private Character m_groupingSeparator;
    private Character m_decimalSeparator;

    public Character getGroupingSeparator() {
        return m_groupingSeparator;
    }

    public void setGroupingSeparator(Character separator) {
        m_groupingSeparator = separator;
    }

    public Character getDecimalSeparator() {
        return m_decimalSeparator;
    }

    public void setDecimalSeparator(Character separator) {
        m_decimalSeparator = separator;
    }
}
