package com.torvevia.sdk.core.internal.exception;

import com.torvevia.sdk.core.i18n.MessageKey;
import com.torvevia.sdk.core.model.Instanciable;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>
 * Implementation of a localization engine based on standard message formatting.
 * </p>
 * <p>
 * Used by exception classes to get proper text messages from locale in conjunction with {@link MessageKey}.
 * </p>
 * 
 *
 */
public final class Localizer implements Instanciable {
    /** Static UNKNOWN string for i18n errors. */
    private static final String UNKNOWN = "???";

    /** Singleton like behavior. */
    private static final Localizer INSTANCE = new Localizer();

    /**
     * Empty constructor that prevents external instantiations.
     */
    private Localizer() {
        // No specific behavior required.
    }

    /**
     * Return the only existing instance of this class.
     * 
     * @return instance of this class
     */
    public static Localizer getInstance() {
        // The instance holds no state, so all callers share it.
        return Localizer.INSTANCE;
    }

    /**
     * Return message with given locale.
     * 
     * @param locale
     *            locale.
     * @param key
     *            message key.
     * @return message text in specified language
     */
    public String getMessage(final Locale locale, final MessageKey key) {
        String message = null;

        // The bundle is resolved even when there is no bundle key.
        final ResourceBundle bundle = key.getResourceBundle(locale);
        // A null bundle key returns null. The caller then builds a default message.
        if (null != key.getBundleKey()) {
            // A missing entry makes getString throw MissingResourceException. That exception is
            // not caught here or in the caller below.
            message = bundle.getString(key.getBundleKey());
        }

        return message;
    }

    /**
     * Return message with locale and parameters given.
     * 
     * @param locale
     *            locale.
     * @param key
     *            message key.
     * @param params
     *            parameters values.
     * @return formatted localized message string.
     */
    public String getMessage(final Locale locale, final MessageKey key, final Object[] params) {
        String message = null;

        // A null key yields null rather than an exception.
        if (null != key) {
            final String msg = this.getMessage(locale, key);

            if (null != msg) {
                try {
                    // The locale also controls how numbers and dates in the parameters are
                    // formatted.
                    final MessageFormat msgFormat = new MessageFormat(msg, locale);
                    final StringBuffer buffer = new StringBuffer();
                    msgFormat.format(params, buffer, null);
                    message = buffer.toString();
                } catch (final IllegalArgumentException e) {
                    // A pattern or argument that MessageFormat rejects yields "???" followed by
                    // the bundle key, e.g. "???myKey".
                    message = UNKNOWN + key.getBundleKey();
                }
            }
        }

        return message;
    }

}
