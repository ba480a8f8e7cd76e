package com.torvevia.sdk.core.internal.dynenv.impl;

/**
 * Classloader interface.
 */
public interface IClassLoader
{

    /**
     * Delegate class finding to the adapted classloader
     *
     * @param className the class name
     * @return the found class
     * @throws ClassNotFoundException
     */
    Class< ? > loadClass(final String className) throws ClassNotFoundException;

}
