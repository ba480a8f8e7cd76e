package com.dranetor.sdk.occa.infostore.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the InfoStore (right names), from InfoStoreResources.properties; a missing key gives
 * null.
 */
class InfoStoreResourceBundle
{
    private static final String BUNDLE = "com.dranetor.sdk.occa.infostore.internal.InfoStoreResources";

    static String getString(String key, Locale locale)
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale).getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }
}
