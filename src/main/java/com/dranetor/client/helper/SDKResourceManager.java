package com.dranetor.client.helper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the client SDK, from the SDKResources bundle of this package.
 */
public class SDKResourceManager
{
    private static final String BUNDLE = "com.dranetor.client.helper.SDKResources";

    /**
     * The text of key for the locale, or the key itself when the bundle lacks it.
     */
    public static String getString(String key, Locale locale)
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale).getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
