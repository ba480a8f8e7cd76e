package com.torvevia.sdk.core.internal.config;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Class representing the configuration of the SDK Core.
 */
public class CoreConfig {
    
    /** Logger. */
    private static final ILogger LOGGER = LoggerFactory.getLogger(CoreConfig.class);
    
    /** The name of the configuration file. */
    public static final String CONFIG_FILENAME = "sdk.core.config";
    
    /** The property for activating or not the automatic DA (onLoadConfigurator()) mode. */
    public static final String DISCOVERY_AUTO = "sdk.core.discovery.auto";
    
    /** The property for activating or not the automatic logging onStartup() mode. */
    public static final String LOGGING_AUTO = "sdk.core.logging.auto";
    
    /** The property for setting the name of the configurator to use. */
    public static final String CONFIGURATORS = "sdk.core.configurators";

    /** The configuration of the SDK Core. */
    private final transient Properties configProperties;
    
    /**
     * Constructor.
     * @param customProperties the custom properties (optional)
     */
    public CoreConfig(final Properties customProperties) {
        
        // Layers are merged into this fresh object in order, so a later putAll overrides any key
        // set by an earlier one.
        this.configProperties = new Properties();
        
        // Null when the resource is absent or could not be read; both cases are treated as "not
        // found" below.
        Properties configUrlProperties =
            ResourceLoader.getProperties(CoreConfig.CONFIG_FILENAME, CoreConfig.class.getClassLoader());
        
        Properties localConfigUrlProperties =
            ResourceLoader.getProperties("local." + CoreConfig.CONFIG_FILENAME, CoreConfig.class.getClassLoader());

        // With only the local file present, it is promoted to the base layer. The same object is
        // then merged twice below, which leaves the result unchanged.
        if (localConfigUrlProperties != null && configUrlProperties == null) {
            LOGGER.log(Level.WARN, "Only config file '" + "local." + CoreConfig.CONFIG_FILENAME + "' has been found");
            LOGGER.log(Level.WARN, "Maybe '" + CoreConfig.CONFIG_FILENAME + "' has been forget?");
            LOGGER.log(Level.WARN,
                "Core Framework is trying to use this local configuration as the normal configuration");
            configUrlProperties = localConfigUrlProperties;
        }

        // With neither file found, only the custom properties, if any, populate the configuration.
        if (null == configUrlProperties) {
            LOGGER.log(Level.WARN, "No config file '" + CoreConfig.CONFIG_FILENAME + "' has been found");
        } else {
            
            if (LOGGER.isEnabled(Level.INFO)) {
                if (configUrlProperties != null) {
                    LOGGER.log(Level.INFO, "The config file '" + CoreConfig.CONFIG_FILENAME + "' has been found");
                }
                if (localConfigUrlProperties != null) {
                    LOGGER.log(Level.INFO, "The local config file '" + "local." + CoreConfig.CONFIG_FILENAME
                                           + "' has been found");
                }
            }
            
            // Precedence is base file, then local file, then custom properties. For example base
            // a=1, local a=2 and custom a=3 give a=3.
            this.configProperties.putAll(configUrlProperties);
            if (localConfigUrlProperties != null) {
                this.configProperties.putAll(localConfigUrlProperties);
            }
        }

        // A null argument simply means there are no overrides.
        if (customProperties != null) {
            this.configProperties.putAll(customProperties);
        }
    }
    
    /**
     * Constructor.
     */
    public CoreConfig() {
        this(null);
    }

    /**
     * Returns the configuration properties of the SDK Core.
     * @return the configuration
     */
    public final Properties getProperties() {
        // Returns the live object, so changes made by a caller affect every later lookup on this
        // instance.
        return this.configProperties;
    }

    /**
     * Returns true if Discovery Automatic mode (onLoadConfigurator) is on, false otherwise.
     * @return Discovery Automatic mode
     */
    public final boolean isDiscoveyAuto() {
        // A missing key defaults to "on", so discovery is active unless a value other than "on"
        // (in any case) is set, such as "off" or "false".
        final String auto = getProperties().getProperty(DISCOVERY_AUTO, "on");
        return "on".equalsIgnoreCase(auto);
    }

    /**
     * Returns true if a logging is defined from the SDK core, false otherwise.
     * @return true if Logging Automatic mode (onStartup) is on, false otherwise
     */
    public final boolean isLoggingAuto() {

        // Properties way
        String auto = getProperties().getProperty(LOGGING_AUTO, "off");
        // Defaults to off; only "on", in any case, enables it.
        boolean isLoggingAuto = "on".equalsIgnoreCase(auto);

        // System properties way
        if (!isLoggingAuto) {
            // The system property is read only when the configuration does not enable the mode, so
            // either source can turn it on but neither can turn off the other.
            auto = System.getProperty(LOGGING_AUTO, "off");
            isLoggingAuto = "on".equalsIgnoreCase(auto);
        }

        return isLoggingAuto;
    }

    /**
     * Get the keys property with the ones starting with <code>prefix</code>.
     * @param prefix prefix filter
     * @return An array of string with teh keys name
     */
    public final String[] getPropertyKeys(final String prefix) {
        // Get all the keys of the properties file
        final Set<Object> keys = getProperties().keySet();
        final List<String> res = new ArrayList<String>();
        
        // Get the only ones which starts with the prefix
        for (Object key : keys) {
            // Every key must be a String or the cast throws ClassCastException. An empty prefix
            // matches all keys.
            if (((String) key).startsWith(prefix)) {
                res.add((String) key);
            }
        }
        // The order follows the key set's iteration order, not any sorting.
        return res.toArray(new String[res.size()]);
    }

    /**
     * Get the keys property with the ones starting with <code>prefix</code> And with a value equals to
     * <code>withValue</code>.
     * @param prefix prefix filter
     * @param withValue value filter
     * @return An array of string with the keys name
     */
    public final String[] getPropertyKeys(final String prefix, final String withValue) {
        // withValue must be non-null because equals is called on it below.
        Check.isNotNull(withValue, "withValue");
        
        // First get the keys
        final String[] keys = getPropertyKeys(prefix);
        final List<String> res = new ArrayList<String>();
        
        // Check their value and store the ones with the good onle
        for (String key : keys) {
            // This is an exact, case-sensitive match; a key whose value is not a String never
            // matches.
            if (withValue.equals(this.configProperties.get(key))) {
                res.add(key);
            }
        }
        return res.toArray(new String[res.size()]);
    }

    /**
     * Remove the <code>prefix</code> from all the keys <code>keys</code> and create a new table.
     * @param keys The array of keys which will be changed
     * @param prefix the prefix to remove
     * @return a table of keys only with the prefix removed
     */
    public final String[] removePrefix(final String[] keys, final String prefix) {
        final List<String> res = new ArrayList<String>();
        String result;
        for (String value : keys) {
            // Only the length of the prefix is removed, so each key is assumed to start with it.
            // With prefix "sdk.core." the key "sdk.core.x" becomes "x", and a key shorter than the
            // prefix throws StringIndexOutOfBoundsException.
            result = value.substring(prefix.length());
            res.add(result);
        }
        return res.toArray(new String[res.size()]);
    }

    /**
     * Indicates whether there is at least one configurator in the properties.
     * 
     * @return <code>true</code> if there is at least one, <code>false</code> otherwise
     */
    public boolean isConfiguratorsDefined() {
        // Only the presence of the key is checked, so an empty value still counts as defined.
        final String configurators = getProperties().getProperty(CONFIGURATORS);
        return configurators != null;
    }

}
