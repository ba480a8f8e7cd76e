/*
 * Looks up one text by id in the plugin manager bundle, using the default locale when none is
 * given. Returns null instead of throwing when the bundle or key is missing.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the plugin manager (type collection names), from PluginMgrResources.properties.
 */
class PluginMgrResourceBundle
{
    private static final String BUNDLE = "com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrResources";

    static String getString(String id, Locale locale)
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale).getString(id);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }
}
