package com.torvevia.sdk.biar.om.internal.resources;

/**
 * Message keys of the object manager's exceptions: the class name without its package.
 */
public final class ResourceHelper
{
    private ResourceHelper()
    {
    }

    public static String getSimpleName(Class c)
    {
        String name = c.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
