package com.dranetor.celib.classloader;

import java.io.InputStream;

/**
 * Loads classes and resources through the thread's context class loader, falling back to the
 * loader of this library.
 */
public class ClassLoaderHelper
{
    private static ClassLoader loader()
    {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ClassLoaderHelper.class.getClassLoader();
    }

    public static Class loadClass(String name) throws ClassNotFoundException
    {
        try
        {
            return Class.forName(name, true, loader());
        }
        catch (ClassNotFoundException e)
        {
            return Class.forName(name);
        }
    }

    public static InputStream getResourceAsStream(String name)
    {
        InputStream in = loader().getResourceAsStream(name);
        return in != null ? in : ClassLoaderHelper.class.getClassLoader().getResourceAsStream(name);
    }
}
