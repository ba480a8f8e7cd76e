/*
 * Converts locale names between strings and java.util.Locale through one canonical form, so "
 * EN-us ", "en_US" and a Locale for en_US all give "en_US".
 */
package com.torvevia.multilingual.fallback;

import java.util.Locale;

/**
 * Locale names in their canonical form: "ll" or "ll_CC" (language lower case, country upper
 * case, '_' between).
 */
public class LocaleConversion
{
    public static String canonicalize(String name)
    {
        if (name == null)
            return null;
        // Limit 3 keeps any further '_' inside the variant, which is appended unchanged:
        // "zh-tw-x_y" gives "zh_TW_x_y".
        String[] parts = name.trim().replace('-', '_').split("_", 3);
        StringBuilder sb = new StringBuilder(parts[0].toLowerCase(Locale.ROOT));
        if (parts.length > 1)
            sb.append('_').append(parts[1].toUpperCase(Locale.ROOT));
        if (parts.length > 2)
            sb.append('_').append(parts[2]);
        return sb.toString();
    }

    public static Locale convertStringToLocale(String name)
    {
        return toJavaLocale(name);
    }

    public static String fromJavaLocale(Locale locale)
    {
        return locale == null ? null : canonicalize(locale.toString());
    }

    public static Locale toJavaLocale(String name)
    {
        if (name == null)
            return null;
        // Canonicalizing first lets hyphenated or mixed-case names map to the same Locale.
        String[] parts = canonicalize(name).split("_", 3);
        if (parts.length == 1)
            return new Locale(parts[0]);
        if (parts.length == 2)
            return new Locale(parts[0], parts[1]);
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
