package com.torvevia.sdk.core.internal.dynenv.impl;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.config.IConfigurator;
import com.torvevia.sdk.core.internal.dynenv.DiscoveryManager;
import com.torvevia.sdk.core.internal.dynenv.DynamicEnvironment;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;

/**
 * Find configurators tagged to bundles.
 * Configurators are found using a className provided manually
 */
public class ConfiguratorsManager implements DiscoveryManager
{
    private static final ILogger LOGGER = LoggerFactory.getLogger(ConfiguratorsManager.class);

	/**
     * Environment found.
     */
    private final transient DynamicEnvironment environment = new DynamicEnvironment();

    /**
     * A simple text report built up while discovering modules.
     */
    private final transient StringBuilder discoveringReport = new StringBuilder();

    /**
     * Loads every configurator listed in the given string.
     *
     * @param propertyConfigurators a coma separated string of config containing configurator qualified classnames
     */
    public ConfiguratorsManager(final String propertyConfigurators)
    {
    	// Discovery runs entirely in the constructor, and the report is stored only after every
    	// listed class has been tried, so it covers them all.
    	loadConfigurators(propertyConfigurators);
    	getDynamicEnvironment().setReport(discoveringReport.toString());
    }

	private void loadConfigurators(final String propertyConfigurators)
	{
		// Classes are looked up through the calling thread's context class loader.
		final ClassLoader loader = Thread.currentThread().getContextClassLoader();

		// A null string fails here. Names are trimmed before loading, so "a.A, b.B" loads both
		// classes.
		final String[] configuratorsNames = propertyConfigurators.split(",");
		for (String className : configuratorsNames)
        {
			final IConfigurator configurator = getConfigurator(className, loader);
            // A null result means the class was not found: that entry is skipped and only noted in
            // the report, so no bundle is added for it.
            if (configurator != null)
            {
                environment.getBundles().add(new BundleImpl(configurator));

                LOGGER.log(Level.INFO,"Add predefined configurator : '" + configurator.getClass().getName() + "'");
                discoveringReport.append("Found configurator ").append(configurator.getClass().getSimpleName()).append(",");
            }
		}
	}

    /**
     * utility method to retrieve a configurator instance from its name, or <code>null</code> if its class is not found */
	public IConfigurator getConfigurator(final String className, final ClassLoader loader)
	{
		IConfigurator configurator = null;
    	try
    	{
    		// Only ClassNotFoundException is tolerated. Any other failure, such as a missing
    		// no-arg constructor or a class that is not an IConfigurator, aborts with
    		// CoreException.
    		Class< ? > clazz = loader.loadClass(className.trim());
    		configurator = (IConfigurator) clazz.newInstance();
    	}
    	catch (ClassNotFoundException cnfe)
    	{
    		LOGGER.log(Level.DEBUG,"Cannot load configurator class " + className);
    		discoveringReport.append("Cannot load configurator with className ").append(className).append(",");
    	}
    	catch (Exception e)
    	{
    		throw new CoreException("Configurator problem with " + className + ": ",e);
    	}
		return configurator;
	}

    /**
     * Get the dynamic environment.
     *
     * @return the dynamic environment
     */
	@Override
	public DynamicEnvironment getDynamicEnvironment()
	{
		return environment;
	}

}
