package com.torvevia.sdk.plugin.desktop.aacommon;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Plugin message bundle
 * 
 */
public final class PluginMessagesBundle
{

    /**
     * Used whenever the current thread has no locale of its own.
     */
    public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
    /**
     * Shared by all threads. Each get and put is synchronized, but the lookup-then-load sequence
     * below is not one atomic step.
     */
    private static Map<Locale, ResourceBundle> localeBundleMap = Collections.synchronizedMap(new HashMap<Locale, ResourceBundle>());
    /**
     * Each thread keeps its own locale until it is changed; pooled threads carry it into later
     * tasks.
     */
    private static ThreadLocal<Locale> currentLocale = new ThreadLocal<Locale>();

    /**
     * Private constructor
     */
    private PluginMessagesBundle()
    {
        super();
    }

    /**
     * Returns a resource bundle
     * 
     * @param resourceFileName
     *            the name of the resource file
     * @param locale
     *            the locale
     * @return the resource bundle
     */
    public static ResourceBundle getResourceBundle(String resourceFileName, Locale locale)
    {
        // A bundle loaded once is reused for every later call with the same locale.
        ResourceBundle bundle = localeBundleMap.get(locale);
        if(bundle == null)
        {
            // If two threads miss at the same time, both load the bundle and the later put wins.
            bundle = ResourceBundle.getBundle(resourceFileName, locale);
            localeBundleMap.put(locale, bundle);
        }
        return bundle;
    }

    /**
     * Getter for the Locale stored in the thread local
     * 
     * @return Locale
     */
    public static Locale getLocale()
    {
        Locale locale = currentLocale.get();
        if (locale == null)
        {
            // The default is also stored, so later calls on this thread skip the null check.
            locale = DEFAULT_LOCALE;
            currentLocale.set(locale);
        }
        return locale;
    }

    /**
     * Setter for the Locale stored in the thread local
     * 
     * @param locale
     *            the locale
     */
    public static void setLocale(Locale locale)
    {
        // Passing null makes the next getLocale fall back to English again.
        currentLocale.set(locale);
    }
}
