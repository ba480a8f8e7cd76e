/*
 * Maps the message keys below to localized text. It loads the bundle named by BUNDLE for the given
 * locale on each call and returns the key itself when the text cannot be found.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the page-server report source, from the PSResources bundle of this package.
 */
class PSResources
{
    /**
     * The base name under which ResourceBundle searches for this package's PSResources bundle.
     */
    private static final String BUNDLE = "com.dranetor.sdk.occa.managedreports.ps.internal.PSResources";

    /**
     * These constants are bundle keys, not texts. ErrorMapper.getMessage formats the SERVER_ERROR
     * text with MessageFormat, passing the error code as its sole argument.
     */
    static final String INVALID_ARGUMENT = "InvalidArgument";
    static final String EXPORT_FAILED = "ExportFailed";
    static final String LOGON_INFO_FAILED = "LogonInfoFailed";
    static final String PARAMETER_INFO_FAILED = "ParameterInfoFailed";
    static final String STATE_LOAD_FAILED = "StateLoadFailed";
    static final String SERIALIZER_NULL = "SerializerNull";
    static final String DESERIALIZE_FAILED = "DeserializeFailed";
    static final String NOT_SERIALIZABLE = "NotSerializable";
    static final String SERIALIZE_FAILED = "SerializeFailed";
    static final String PROMPTING_INFO_FAILED = "PromptingInfoFailed";
    static final String RESOLVE_PROMPTING_FAILED = "ResolvePromptingFailed";
    static final String START_PROMPTING_FAILED = "StartPromptingFailed";
    static final String PROCESS_PROMPTING_FAILED = "ProcessPromptingFailed";
    static final String SERVER_ERROR = "ServerError";

    /**
     * The text of key for the locale, or the key itself when the bundle lacks it.
     */
    static String getString(String key, Locale locale)
    {
        try
        {
            // A null locale falls back to the JVM default locale before the bundle is looked up.
            return ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale).getString(key);
        }
        catch (MissingResourceException e)
        {
            // Both a missing bundle and a missing key raise MissingResourceException. Either way
            // the caller gets the key, for example "ServerError", instead of an exception.
            return key;
        }
    }
}
