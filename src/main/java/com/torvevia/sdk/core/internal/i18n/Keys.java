/*
 * Enumerates the core SDK message keys, each constant's name serving as its key in Bundle, and
 * resolves that bundle per locale for MessageKey lookups.
 */
package com.torvevia.sdk.core.internal.i18n;

import com.torvevia.sdk.core.i18n.MessageKey;

import java.util.Locale;
import java.util.ResourceBundle;

public enum Keys implements MessageKey {
    /* sdk.core.general */
    ErrorMessagePattern,
    ArgumentNull,
    IllegalArgument,
    ArgumentOutofRangeWithValues,
    NotImplementedException,
    BugException,
    UnsupportedFeature,

    /* sdk.core.xml */
    XmlValidationException,

    /* sdk.core.storage */
    StorageException,
    MisssingUtf8Encoding,

    /* CoreContext validation */
    ContextValidationException,
    MissingParameterException,
    TooMuchParametersException,
    ;

    /**
     * {@inheritDoc}
     */
    public String getBundleKey() {
        // An enum's toString returns its constant name, e.g. ArgumentNull, which must match a
        // Bundle row exactly.
        return this.toString();
    }

    /**
     * {@inheritDoc}
     */
    public ResourceBundle getResourceBundle(Locale locale) {
        return ResourceBundle.getBundle(Bundle.class.getName(), locale);
    }

}
