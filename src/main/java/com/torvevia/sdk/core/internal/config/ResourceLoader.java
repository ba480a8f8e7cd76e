package com.torvevia.sdk.core.internal.config;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

/**
 * Simple Resource Loader helper.
 */
public final class ResourceLoader {
    
    /** Logger. */
    private static final ILogger LOGGER = LoggerFactory.getLogger(ResourceLoader.class);
    
    /**
     * Hide default constructor.
     */
    private ResourceLoader() {
    }

    /**
     * Get the properties in file from the jar..
     * @param resourceName name of the resource
     * @param loader the Class Loader
     * @return the properties object
     */
    public static Properties getProperties(final String resourceName, final ClassLoader loader) {
        // The loader must be non-null; it is used for the first two lookups.
        Check.isNotNull(loader, "loader");
        
        // get the resource
        final InputStream is = getResourceAsInputStream(resourceName, loader);
        
        // and read it
        Properties props = null;
        // A null stream means the resource was not found, and null is returned so callers can tell
        // "absent" apart from an empty file.
        if (is != null && is != null) {
            try {
                props = new Properties();
                props.load(is);
            } catch (InvalidPropertiesFormatException e) {
                if (LOGGER.isEnabled(Level.ERROR)) {
                    LOGGER.log(Level.ERROR, "Wrongly formatted default configuration file", e);
                }
                props = null;
            } catch (IOException e) {
                if (LOGGER.isEnabled(Level.ERROR)) {
                    LOGGER.log(Level.ERROR, "Error while reading default configuration file", e);
                }
                props = null;
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    // the properties are already read; nothing more to do here
                }
            }
        }
        return props;
    }
    
    /**
     * Get the InputStream of configuration file from the jar.
     * 
     * @param resourceName the name of the resource to load
     * @param loader the custom Class Loaded
     * @return name The InputStream containing the file
     */
    public static InputStream getResourceAsInputStream(final String resourceName, final ClassLoader loader) {
        Check.isNotNull(loader, "loader");

        // The slash-prefixed name is tried first and the plain name second, so either form of the
        // name resolves through this loader.
        InputStream is = loader.getResourceAsStream("/" + resourceName);
        if (null == is) {
            is = loader.getResourceAsStream(resourceName);
        }
        // The last fallback is the thread's context class loader, for resources visible only to
        // it.
        if (null == is) {
            // Try specific ClassLoader
            is = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName);
        }
        
        return is;
    }

}
