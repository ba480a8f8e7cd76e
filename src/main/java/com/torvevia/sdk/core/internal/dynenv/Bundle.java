package com.torvevia.sdk.core.internal.dynenv;

import com.torvevia.sdk.core.config.IConfigurator;

/**
 * The generic notion of a Bundle.
 */
public interface Bundle {

    /**
     * Returns the bundle's name, a unique alphanumeric identifier. Multiple versions of same bundle share the
     * same name.
     * @return bundle's name
     */
    String getName();

    /**
     * Returns the bundle's version number.
     * @return bundle's version
     */
    String getVersion();

    /**
     * Returns the Configurator description, if any.
     * @return Configurator's description, or null
     */
    IConfigurator getConfigurator();

    /**
     * Returns a free-format string describing the bundle's origin: file, URL etc.
     * @return the origin's description
     */
    String getOrigin();

    /**
     * Returns the bundle's raw representation.
     * 
     * @return bundle's raw representation
     */
    String getRawFormat();

}
