/*
 * Dynamic proxy over a content object. getProxy gathers every interface that the object's class
 * and its superclasses implement, and invoke forwards each call to the wrapped object and unwraps
 * the exceptions it throws. getObject hands back the wrapped object.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.occa.infostore.internal.IProxyHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The proxy that the InfoObjects collection hands out for a content object: it offers every
 * interface of the object and passes each call on to it.
 */
public class ContentProcessingHandler implements InvocationHandler, IProxyHandler
{
    private final Object m_object;

    private ContentProcessingHandler(Object object)
    {
        m_object = object;
    }

    public static Object getProxy(Object object)
    {
        Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
        // Walks up the superclass chain to Object; the linked set drops duplicate interfaces and
        // keeps the order they were found in.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass())
        {
            for (Class<?> i : c.getInterfaces())
                interfaces.add(i);
        }
        return Proxy.newProxyInstance(object.getClass().getClassLoader(),
                interfaces.toArray(new Class<?>[interfaces.size()]), new ContentProcessingHandler(object));
    }

    public Object getObject()
    {
        return m_object;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        try
        {
            // Lets the call go through even when the declaring interface is not public.
            method.setAccessible(true);
            return method.invoke(m_object, args);
        }
        catch (InvocationTargetException e)
        {
            // Rethrows the target's own exception, so callers see the original exception rather
            // than InvocationTargetException.
            throw e.getCause();
        }
    }
}
