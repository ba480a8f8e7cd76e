// Stand-in for the ODA configuration error (no driver for a provider) of the multidimensional services SDK.
package com.torvevia.multidimensional.data.core;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }
}
