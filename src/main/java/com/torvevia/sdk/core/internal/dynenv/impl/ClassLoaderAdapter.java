package com.torvevia.sdk.core.internal.dynenv.impl;

/**
 * A delegate class for {@link ClassLoader}
 */
public class ClassLoaderAdapter implements IClassLoader
{
    /**
     * Wraps a plain ClassLoader so it can be passed wherever discovery expects an IClassLoader.
     */
    private final ClassLoader delegate;

    /**
     * @param aClassLoader the {@link ClassLoader}
     */
    public ClassLoaderAdapter(final ClassLoader aClassLoader)
    {
        delegate = aClassLoader;
    }

    /**
     * {@inheritDoc}
     */
    public final Class<?> loadClass(final String className) throws ClassNotFoundException
    {
        // A null delegate only fails here, with a NullPointerException.
        return this.delegate.loadClass(className);
    }

    /**
     * @return delegate
     */
    public ClassLoader getDelegate()
    {
        return this.delegate;
    }
}
