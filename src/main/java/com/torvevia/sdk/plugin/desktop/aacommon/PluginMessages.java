package com.torvevia.sdk.plugin.desktop.aacommon;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Plugin message class
 * 
 * 
 */
public final class PluginMessages
{
    /**
     * Dotted base name, as ResourceBundle.getBundle expects; locale-specific variants are found by
     * the usual suffix fallback.
     */
    private static final String MESSAGE_RESOURCE_FILE = "com.torvevia.sdk.plugin.desktop.languagepack.plugin-messages"; //$NON-NLS-1$

    /**
     * Private constructor
     */
    private PluginMessages()
    {
        super();
    }    

    /**
     * Returns the external message for the given message identifier and locale. See the message parameter of
     * <code>java.text.MessageFormat</code> for more information on parameter usage.
     * 
     * @param messageKey
     *            the message key
     * @param messageParams
     *            param to the message string
     * @return the external message for the given message identifier and locale.
     */
    public static String getMessage(final String messageKey, Object ... messageParams)
    {
        // Uses the calling thread's locale, which is English unless setLocale was called on this
        // thread.
        return getMessage(messageKey, PluginMessagesBundle.getLocale(), messageParams);
    }

    /**
     * Returns the external message for the given message identifier and locale. See the message parameter of
     * <code>java.text.MessageFormat</code> for more information on parameter usage.
     * 
     * @param messageKey
     *            the message key
     * @param locale
     *            the locale
     * @param messageParams
     *            param to the message string
     * @return the external message for the given message identifier and locale.
     */
    public static String getMessage(final String messageKey, Locale locale, Object ... messageParams)
    {
        // getString throws MissingResourceException when the key is absent, so an unknown key
        // never reaches the formatting step.
        String externalMessage = PluginMessagesBundle.getResourceBundle(MESSAGE_RESOURCE_FILE, locale).getString(messageKey);
        
        // Calling with no parameters gives an empty array, not null, so almost every message goes
        // through MessageFormat. Only an explicit null array skips it.
        if (externalMessage != null && messageParams != null)
        {
            // Because the text is parsed as a pattern even with no arguments, single quotes and
            // braces in the resource text follow MessageFormat quoting rules.
            externalMessage = MessageFormat.format(externalMessage, (Object[])messageParams);
        }
        
        return externalMessage;
    }

}
