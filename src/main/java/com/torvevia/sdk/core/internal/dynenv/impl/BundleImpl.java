/*
 * Holds one bundle's name, version, origin and raw format, along with a configurator that is fixed
 * when the object is built. The string fields start as null and are filled through their setters
 * after construction, and toString combines the name and version into a label.
 */
package com.torvevia.sdk.core.internal.dynenv.impl;

import com.torvevia.sdk.core.config.IConfigurator;
import com.torvevia.sdk.core.internal.dynenv.Bundle;

public class BundleImpl implements Bundle
{

    /**
     * Assigned only in the constructor and may be null; the transient modifier keeps it out of
     * Java serialization.
     */
    private final transient IConfigurator configurator;

    private String name;
    private String version;
    private String origin;
    private String rawFormat;

    /**
     * {@inheritDoc}
     */
    final public String getOrigin()
    {
        return origin;
    }

    /**
     * {@inheritDoc}
     */
    final public void setOrigin(String anOrigin)
    {
        origin = anOrigin;
    }

    /**
     * {@inheritDoc}
     */
    final public String getRawFormat()
    {
        return rawFormat;
    }

    /**
     * {@inheritDoc}
     */
    final public void setRawFormat(String aRawFormat)
    {
        rawFormat = aRawFormat;
    }

    /**
     * Constructor.
     * 
     * @param aConfigurator
     *            the configurator, may be <code>null</code>
     */
    public BundleImpl(IConfigurator aConfigurator)
    {
        configurator = aConfigurator;
    }

    /**
     * {@inheritDoc}
     */
    final public IConfigurator getConfigurator()
    {
        return configurator;
    }

    /**
     * {@inheritDoc}
     */
    final public void setName(String bundleName)
    {
        name = bundleName;
    }

    /**
     * {@inheritDoc}
     */
    final public String getName()
    {

        return name;
    }

    /**
     * {@inheritDoc}
     */
    final public void setVersion(String bundleVersion)
    {
        version = bundleVersion;
    }

    /**
     * {@inheritDoc}
     */
    final public String getVersion()
    {

        return version;
    }

    @Override
    final public String toString()
    {
        // Unset fields print as "null" through string concatenation, so name "core" with no
        // version gives "core[null]", and version "1.2" gives "core[1.2]".
        return getName() + "[" + getVersion() + "]";
    }

}
