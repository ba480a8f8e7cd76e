package com.dranetor.celib.conversion;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Locales as the numeric locale IDs that the server stores.
 */
public class LocaleConversion
{
    /** The ID meaning "the user's default locale". */
    public static final Integer ceLocaleUserDefault = 1024;

    private static final Map<Integer, Locale> s_byID = new HashMap<Integer, Locale>();
    private static final Map<String, Integer> s_byName = new HashMap<String, Integer>();

    private static final Object[][] TABLE = {
        {1025, "ar"}, {1028, "zh_TW"}, {1029, "cs"}, {1030, "da"}, {1031, "de_DE"}, {1032, "el"},
        {1033, "en_US"}, {1034, "es_ES"}, {1035, "fi"}, {1036, "fr_FR"}, {1037, "he"}, {1038, "hu"},
        {1040, "it_IT"}, {1041, "ja_JP"}, {1042, "ko_KR"}, {1043, "nl_NL"}, {1044, "nb"}, {1045, "pl"},
        {1046, "pt_BR"}, {1049, "ru"}, {1053, "sv_SE"}, {1054, "th"}, {1055, "tr"}, {2052, "zh_CN"},
        {2057, "en_GB"}, {2067, "nl_BE"}, {2070, "pt_PT"}, {3079, "de_AT"}, {3081, "en_AU"},
        {3084, "fr_CA"}, {4105, "en_CA"}, {2055, "de_CH"}, {4108, "fr_CH"}, {2060, "fr_BE"},
        {9, "en"}, {7, "de"}, {12, "fr"}, {10, "es"}, {16, "it"}, {17, "ja"}, {18, "ko"}, {19, "nl"},
        {22, "pt"}, {4, "zh"}, {29, "sv"},
    };

    static
    {
        for (Object[] row : TABLE)
        {
            Locale l = convertStringToLocale((String) row[1]);
            s_byID.put((Integer) row[0], l);
            s_byName.put(l.toString(), (Integer) row[0]);
        }
    }

    /**
     * The locale of an ID; the default locale for the user default ID or an unknown one.
     */
    public static Locale convertToLocale(int id)
    {
        Locale l = s_byID.get(id);
        return l != null ? l : Locale.getDefault();
    }

    /**
     * The ID of a locale, of its language when the locale has none, else the user default ID.
     */
    public static int convertToID(Locale locale)
    {
        if (locale == null)
            return ceLocaleUserDefault;
        Integer id = s_byName.get(locale.toString());
        if (id == null)
            id = s_byName.get(locale.getLanguage());
        return id != null ? id : ceLocaleUserDefault;
    }

    /**
     * The locale written as "ll", "ll_CC" or "ll_CC_variant" ('-' also separates).
     */
    public static Locale convertStringToLocale(String name)
    {
        if (name == null)
            return null;
        String[] parts = name.replace('-', '_').split("_", 3);
        if (parts.length == 1)
            return new Locale(parts[0]);
        if (parts.length == 2)
            return new Locale(parts[0], parts[1]);
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
