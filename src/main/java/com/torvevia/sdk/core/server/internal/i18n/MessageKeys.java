package com.torvevia.sdk.core.server.internal.i18n;

import com.torvevia.sdk.core.i18n.MessageKey;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Keys of the internal messages of the Server component.
 *
 */
public enum MessageKeys implements MessageKey
{
    /**
     * The server xml is invalid.
     *
     */
    ServerXmlInvalid,

    /**
     * The communicator was not able to connect to the server.
     *
     */
    CouldNotReachServer,

    /**
     * The server protocol version not supported for this current implementation of the SDK.
     *
     */
    InvalidServerProtocolVersion,
    
    /**
     * The session proprties file could not be loaded
     *
     */
    UnableToLoadSessionTypeProperties,

    /**
     * The session has been logged off or has expired.
     */
    InvalidSessionException,

    /**
     * The maximum connection limit has been reached.
     *
     */
    MaxConnectionReachedException,

    /**
     * The server returned an unexpected response.
     *
     */
    UnexpectedServerException;

    /**
     * Gets the bundle key associated to this enum entry.
     *
     * @return the bundle key.
     *
     */
    public String getBundleKey()
    {
        // Enum toString returns the constant name here, so each constant needs a row of exactly
        // that name in Messages.
        return toString();
    }

    /**
     * Gets the resource bundle matching those message keys.
     *
     * @param locale the locale.
     * @return the resource bundle.
     *
     */
    public ResourceBundle getResourceBundle(final Locale locale)
    {
        // The bundle is found by the fully qualified name of Messages; ResourceBundle caches it
        // after the first load.
        return ResourceBundle.getBundle(Messages.class.getName());
    }
}
