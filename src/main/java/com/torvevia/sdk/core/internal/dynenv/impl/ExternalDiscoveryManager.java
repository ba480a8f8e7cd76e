package com.torvevia.sdk.core.internal.dynenv.impl;

import com.torvevia.sdk.core.config.IConfigurator;
import com.torvevia.sdk.core.internal.dynenv.DiscoveryManager;
import com.torvevia.sdk.core.internal.dynenv.DynamicEnvironment;

import java.util.Set;

/**
 * Initialize components dynamically from external configurator list.
 */
public class ExternalDiscoveryManager implements DiscoveryManager
{

    private final DynamicEnvironment dynamicEnvironment = new DynamicEnvironment();
    /**
     * Shared instance, created on first use by getInstance.
     */
    static ExternalDiscoveryManager instance = null;

    /**
    * @see com.torvevia.sdk.core.internal.dynenv.DiscoveryManager#getDynamicEnvironment()
    */
    @Override
    public DynamicEnvironment getDynamicEnvironment()
    {
        return this.dynamicEnvironment;
    }

    /**
     * Loads the given configurators and adds a bundle for each of them
     * @param configuratorClasses names of configurator to load
     */
    public void addConfigurators(final Set<String> configuratorClasses)
    {
        // A null set is ignored and adds nothing.
        if (configuratorClasses == null)
        {
            return;
        }

        IClassLoader cl = new ClassLoaderAdapter(Thread.currentThread().getContextClassLoader());

        for (String configuratorClass : configuratorClasses)
        {
            // A class that fails to load throws CoreException. Bundles already added for earlier
            // names stay in the environment.
            IConfigurator configurator = ManifestDiscoveryManager.loadConfigurator(cl, configuratorClass);
            // These bundles carry only a configurator; name, version and origin stay null.
            getDynamicEnvironment().getBundles().add(new BundleImpl(configurator));

        }
    }

    /**
     * Get unique instance of class.
     * @return instance
     */
    public static ExternalDiscoveryManager getInstance()
    {
        // This first check is unsynchronized. initInstance checks again under the class lock, so
        // only one instance is ever created.
        if (instance == null)
        {
            initInstance();
        }
        return instance;
    }

    /**
     * Initialize unique instance.
     */
    public static synchronized void initInstance() {
        if (instance == null) {
            instance = new ExternalDiscoveryManager();
        }

    }

}
