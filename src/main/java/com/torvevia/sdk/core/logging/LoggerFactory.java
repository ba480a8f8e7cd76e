package com.torvevia.sdk.core.logging;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.internal.logging.TracelogLoggerFactory;
import com.torvevia.sdk.core.model.Instanciable;

/**
 * Singleton holder for the logger factory; the implementation is chosen once, when the class is
 * initialised.
 */
public abstract class LoggerFactory implements Instanciable {

    /**
     * The singleton
     */
    private static LoggerFactory INSTANCE;

    /**
     * Using an instance of the LoggerFactory class, we can configure the product when it starts
     */
    static {

        // Default implementation used by the SDK
        LoggerFactory loggerFactory = null;

        // Try to instantiate the factory used by the product
        String factoryName = System.getProperty("com.torvevia.sdk.core.logging.LoggerFactory");

        // The exception that occured if any (such as a bad factory name)
        Exception cause = null;

        // Without the system property, or when it names a class that cannot be loaded or built,
        // the built-in factory is used.
        if (factoryName != null) {

            try {

                // Get the correct class
                Class<?> clazz = Thread.currentThread().getContextClassLoader().loadClass(factoryName);

                // Create an instance with no argument
                Object factory = clazz.newInstance();

                // Check if we have created the right instance
                if (factory instanceof LoggerFactory) {
                    loggerFactory = (LoggerFactory) factory;
                }

            } catch (Exception e) {
                cause = e;
            }
        }

        // If we haven't found a correct factory, let's instantiate the default one
        if (loggerFactory == null) {
            INSTANCE = new TracelogLoggerFactory();
        } else {
            INSTANCE = loggerFactory;
        }

        // If an error occured, trace it
        if (cause != null) {
            // The warning is logged only after INSTANCE is assigned, because getLogger reads
            // INSTANCE; logging earlier would use a null factory.
            LoggerFactory.getLogger(LoggerFactory.class).log(Level.WARN,
                    "Could not instanciate the LoggerFactory", cause);
        }
    }

    /**
     * This method is the only way to get a logger instance. Be aware that a good practice is to name your loggers after the
     * name of the class from where you are loggong.
     * 
     * @param clazz
     *            the class to get as name
     * @return the logger
     */
    public static ILogger getLogger(Class<?> clazz) {
        return getInstance().create(clazz);
    }

    /**
     * Returns a logger with the given clazz name
     * 
     * @param clazzName
     *            the name of the class
     * @return a logger
     */
    public static ILogger getLogger(String clazzName) {
        return getInstance().create(clazzName);
    }

    /**
     * Returns the factory
     * 
     * @return the factory singleton
     */
    private static LoggerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Internal method to create a logger
     * 
     * @param clazz
     *            the class
     * @return the logger
     */
    protected final ILogger create(Class<?> clazz) {

        // Check the class
        Check.isNotNull(clazz, "clazz");

        // Return the name of the class as a name
        return create(clazz.getName());
    }

    /**
     * Returns an implementation of an ILogger
     * 
     * @param name
     *            the name of the underlying object
     * @return the ILogger object
     */
    protected abstract ILogger create(String name);
}
