package com.torvevia.sdk.core.internal.dynenv.impl;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.config.IConfigurator;
import com.torvevia.sdk.core.internal.dynenv.Bundle;
import com.torvevia.sdk.core.internal.dynenv.ComposedConfigurator;
import com.torvevia.sdk.core.internal.dynenv.DiscoveryManager;
import com.torvevia.sdk.core.internal.dynenv.DynamicEnvironment;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

/**
 * Find configurators tagged to bundles.
 * Configurators are found using the MANIFEST.MF attribute "Bundle-Configurator".
 */
public class ManifestDiscoveryManager implements DiscoveryManager
{
    private static final ILogger LOGGER = LoggerFactory.getLogger(ManifestDiscoveryManager.class);

    /**
     * Manifest relative path.
     */
    private static final String MANIFEST_PATH = "META-INF/MANIFEST.MF";

    /**
     * Entry in Manifest for the {@link IConfigurator} object.
     */
    private static final String ENTRY_CONFIG = "Bundle-Configurator";

    /**
     * Entry in Manifest for the name of the bundle.
     */
    private static final String ENTRY_NAME = "Bundle-SymbolicName";

    /**
     * Entry in Manifest for the bundle version.
     */
    private static final String ENTRY_VERSION = "Bundle-Version";

    /**
     * Environment found.
     */
    private final transient DynamicEnvironment environment = new DynamicEnvironment();

    /**
     * A simple text report built up while discovering modules.
     */
    private final transient StringBuilder discoveringReport = new StringBuilder();

    /**
     * by default, every manifest visible to the context classloader is read and its configurators extracted
     */
    public ManifestDiscoveryManager()
    {
        // Uses the context class loader of the thread that constructs the manager.
        this(Thread.currentThread().getContextClassLoader());
    }

    /**
     * @param customClassLoader use this custom classloader instead of the default context one
     */
    public ManifestDiscoveryManager(final ClassLoader customClassLoader)
    {
        // All manifest URLs are collected before discovery starts.
        this(customClassLoader, getURLsFromClassLoader(customClassLoader));
    }

    private static URL[] getURLsFromClassLoader(final ClassLoader customClassLoader)
    {
        try
        {
            // Returns every MANIFEST.MF the loader can see, typically one per jar or directory, in
            // the loader's order.
            final Enumeration<URL> urlEnum = customClassLoader.getResources(MANIFEST_PATH);
            final List<URL> urls = new ArrayList<URL>();
            while (urlEnum.hasMoreElements())
            {
                urls.add(urlEnum.nextElement());
            }
            return urls.toArray(new URL[urls.size()]);
        }
        catch (IOException e)
        {
            // Failing to list the manifests aborts construction.
            throw new CoreException("Could not enumerate all dynamic Modules", e);
        }
    }

    /**
     * @param customClassLoader use this custom classloader instead of the default context one
     * @param urls use those given URLs instead of the default context classloader ones
     */
    public ManifestDiscoveryManager(final ClassLoader customClassLoader, final URL[] urls)
    {
        this(new ClassLoaderAdapter(customClassLoader), urls);
    }

    /**
     * @param customClassLoaderAdapter use this custom classloaderAdapter instead of the default context one
     * @param urls use thoses given URLs instead of the default context classloader ones
     */
    public ManifestDiscoveryManager(final IClassLoader customClassLoaderAdapter, final URL[] urls)
    {
        // When the constructor returns, the environment is fully populated. A failure here means
        // no manager is created.
        startDiscovery(customClassLoaderAdapter, urls);
    }

    private void startDiscovery(final IClassLoader customClassLoaderAdapter, final URL[] urls)
    {
        // for each manifest...
        for (int i = 0; i < urls.length; i++)
        {
            final URL urlManifest = urls[i];
            // Report entries are comma-terminated and appended in the order the manifests were
            // found.
            this.discoveringReport.append("MANIFEST found: " + urlManifest.toExternalForm() + ",");
            LOGGER.log(Level.INFO,"MANIFEST found: " + urlManifest);

            // find bundle configurator
            findBundleConfigurator(customClassLoaderAdapter, urlManifest);
        }
        // The report is stored once, after every manifest has been processed.
        getDynamicEnvironment().setReport(discoveringReport.toString());
    }

    /**
     * Find the bundle configurator for the manifest given
     * 
     * @param customClassLoaderAdapter use this custom classloaderAdapter instead of the default context one
     * @param manifestUrl The Manifest URL in the current connection. You will have a look to META-INF/MANIFEST.MF
     *            part...
     */
    private void findBundleConfigurator(final IClassLoader customClassLoaderAdapter, final URL manifestUrl)
    {
        InputStream input = null;
        try
        {
            input = manifestUrl.openStream();
            final Manifest manifest = new Manifest(input);
            final Bundle bundle = readBundle(customClassLoaderAdapter, manifest, manifestUrl.toExternalForm());
            IConfigurator configurator = bundle.getConfigurator();
            // A manifest with no configurator is kept as an unconfigured bundle only if it has a
            // symbolic name. Otherwise it leaves only its "MANIFEST found" line in the report.
            if (null == configurator)
            {
                if (bundle.getName() != null)
                {
                    getDynamicEnvironment().getUnconfiguredBundles().add(bundle);
                    this.discoveringReport.append("Bundle found: '" + bundle.toString() + " without configurator,");
                }
            }
            else
            {
                getDynamicEnvironment().getBundles().add(bundle);

                LOGGER.log(Level.INFO, "Bundle '" + bundle.getName() + "' added with configurator: '" + configurator.getClass().getName() + "'");
                this.discoveringReport.append("Bundle found: '" + bundle.toString() + "',");
                if (configurator != null)
                {
                    this.discoveringReport.append("\twith this configurator ").append(configurator.getClass().getSimpleName()).append(",");

                }
            }
        }
        catch (SecurityException e)
        {
            LOGGER.log(Level.DEBUG,"Security error on opening attempt of the manifest input stream", e);
        }
        catch (final Exception e)
        {
            throw new CoreException("findBundleConfigurator problem with URL: " + manifestUrl, e);
        }
        finally
        {
            // A failure while closing is only logged, so it neither hides an earlier exception nor
            // stops discovery.
            if (null != input)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                    LOGGER.log(Level.DEBUG,"Error closing the manifest input stream", e);
                }
                finally
                {
                    input = null;
                }
            }
        }

    }

    /**
     * read a manifest in order to detect the bundle.
     *
     * @param customClassLoaderAdapter use this custom classloaderAdapter instead of the default context one
     * @param manifest manifest to read.
     * @param origin path for MANIFEST.MF
     * @return the bundle, whose configurator, name and version may be <code>null</code>
     */
    private Bundle readBundle(final IClassLoader customClassLoaderAdapter, final Manifest manifest, final String origin)
    {
        IConfigurator configurator = null;
        final Map<String, String> otherParams = new HashMap<String, String>();
        // Only the main attributes are read; per-entry sections are ignored. The key text is
        // compared with equals, so the check for Bundle-Configurator is case-sensitive.
        for (final Iterator<Object> iterator = manifest.getMainAttributes().keySet().iterator(); iterator.hasNext();)
        {
            final String entryName = iterator.next().toString();
            final String entryvalue = manifest.getMainAttributes().getValue(entryName);

            if (ENTRY_CONFIG.equals(entryName))
            {
                configurator = readConfigurator(customClassLoaderAdapter, entryvalue);
            }
            else
            {
                // Every attribute except the configurator ends up here, including name and
                // version.
                otherParams.put(entryName, entryvalue);
            }
        }
        final BundleImpl bundle = new BundleImpl(configurator);
        bundle.setOrigin(origin);

        final String bundleName = extractBundleName(otherParams);
        bundle.setName(bundleName);

        // If the manifest has no Bundle-Version, the version stays null.
        if (otherParams.containsKey(ENTRY_VERSION))
        {
            final String bundleVersion = otherParams.get(ENTRY_VERSION);
            bundle.setVersion(bundleVersion);
        }

        return bundle;
    }

    /**
     * Exracts the {@link IConfigurator} from the configurator name given
     *
     * @param customClassLoaderAdapter use this custom classloaderAdapter instead of the default context one
     * @param configuratorName class name, or a comma separated list of class names
     * @return the extracted {@link IConfigurator}
     */
    private IConfigurator readConfigurator(final IClassLoader customClassLoaderAdapter, final String configuratorName)
    {
        IConfigurator configurator = null;
        if ( null != configuratorName)
        {
            // A comma list becomes one ComposedConfigurator holding the classes in listed order.
            // If any one name fails to load, the whole bundle fails.
            if (configuratorName.contains(","))
            {
                final List<IConfigurator> configurators = new ArrayList<IConfigurator>();
                final String[] configuratorNames = configuratorName.split(",");
                for (String name : configuratorNames)
                {
                    configurators.add(loadConfigurator(customClassLoaderAdapter, name));
                }
                configurator = new ComposedConfigurator(configurators);
            }
            else
            {
                configurator = loadConfigurator(customClassLoaderAdapter, configuratorName);
            }
        }
        return configurator;
    }

    /**
     * utility method to retrieve a configurator instance from its name
     * @param customClassLoaderAdapter use this custom classloaderAdapter instead of the default context one
     * @param configuratorName name of the configurator to load
     * @return configurator
     */
    public static IConfigurator loadConfigurator(final IClassLoader customClassLoaderAdapter, final String configuratorName)
    {
        try
        {
            // Trimming lets lists like "a.A, b.B" work.
            final Class< ? > clazz = customClassLoaderAdapter.loadClass(configuratorName.trim());
            // The class needs an accessible no-arg constructor and must implement IConfigurator.
            return (IConfigurator) clazz.newInstance();
        }
        catch (Exception e)
        {
            throw new CoreException("Configurator problem with " + configuratorName + ": ", e);
        }
        catch (Error e)
        {
            throw new CoreException("Configurator problem with " + configuratorName + ": ", e);
        }
    }

    /**
     * Extract bundle name from the manifest's Bundle-SymbolicName property, without any parameters after ';'
     * 
     * @param params manifest's main attributes
     * @return the bundle name, or <tt>null</tt>
     */
    private String extractBundleName(final Map<String, String> params)
    {
        String bundleName = null;

        if (params.containsKey(ENTRY_NAME))
        {
            bundleName = params.get(ENTRY_NAME);
            // Directives after the first ';' are dropped: "my.bundle;singleton:=true" gives
            // "my.bundle".
            final int indexOfSemiColon = bundleName.indexOf(';');
            if (indexOfSemiColon != -1)
            {
                bundleName = bundleName.substring(0, bundleName.indexOf(';'));
            }
        }

        return bundleName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DynamicEnvironment getDynamicEnvironment()
    {
        return environment;
    }

}
