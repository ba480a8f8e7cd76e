package com.dranetor.sdk.exception.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The server messages and names, by number: the ServerMsgResources bundle of this package.
 */
public class ServerMsgResourcesBundle
{
    private static final String BUNDLE = "com.dranetor.sdk.exception.internal.ServerMsgResources";

    /**
     * The text of key for the locale (the default locale when null), or null when there is none.
     */
    public static String getString(String key, Locale locale)
    {
        if (key == null)
            return null;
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
