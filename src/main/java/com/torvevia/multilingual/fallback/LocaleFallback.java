package com.torvevia.multilingual.fallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Picks the locale in which to show an entity that exists in some locales only.
 */
public class LocaleFallback
{
    /**
     * The first of these that the entity has (is in available or in translated): the locale, its
     * language, then each fallback locale and its language. Null when none is.
     */
    public static String getFallbackForEntity(String locale, ArrayList<String> fallbacks, HashSet<String> available,
            HashSet<String> translated)
    {
        List<String> candidates = new ArrayList<String>();
        addWithLanguage(candidates, locale);
        if (fallbacks != null)
            for (String f : fallbacks)
                addWithLanguage(candidates, f);
        for (String c : candidates)
            if ((available != null && available.contains(c)) || (translated != null && translated.contains(c)))
                return c;
        return null;
    }

    private static void addWithLanguage(List<String> candidates, String locale)
    {
        if (locale == null)
            return;
        String c = LocaleConversion.canonicalize(locale);
        candidates.add(c);
        int sep = c.indexOf('_');
        if (sep > 0)
            candidates.add(c.substring(0, sep));
    }
}
