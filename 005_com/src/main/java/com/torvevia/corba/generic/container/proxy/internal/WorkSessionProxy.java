package com.torvevia.corba.generic.container.proxy.internal;

import com.torvevia.corba.generic.container.GenericContainer.GenericContainerException;
import com.torvevia.corba.generic.container.GenericContainer.IWorkSessionOperations;
import com.torvevia.corba.generic.container.proxy.IProxyUpdatedListener;
import com.torvevia.corba.generic.container.proxy.IWorkSessionProxy;
import com.torvevia.corba.generic.container.proxy.ProxyUpdatedEvent;
import com.torvevia.corba.generic.container.proxy.WorkSessionSpec;
import com.torvevia.generic.container.server.ContainerServer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A work session proxy: implements {@link IWorkSessionProxy} and the work proxy interface asked
 * for, whose calls go to the servant of the work session on its container. When the work session
 * is lost and the spec's failover policy allows failover, a new work session is created and the
 * listeners get the new serialized form of the proxy.
 */
final class WorkSessionProxy implements InvocationHandler {

    private final GenericContainerProxy _owner;

    private final WorkSessionSpec _spec;

    private final List<IProxyUpdatedListener> _listeners = new ArrayList<IProxyUpdatedListener>();

    private ContainerServer _server;

    private IWorkSessionProxy _proxy;

    private WorkSessionProxy(GenericContainerProxy anOwner, ContainerServer aServer, WorkSessionSpec aSpec) {
        _owner = anOwner;
        _server = aServer;
        _spec = aSpec;
    }

    /**
     * The work proxy class is an interface, or the class of a proxy serialized before (whose
     * interfaces are taken); the spec keeps the interface as its proxy class.
     */
    static IWorkSessionProxy create(GenericContainerProxy anOwner, ContainerServer aServer, WorkSessionSpec aSpec,
            Class aWorkProxyClass, IProxyUpdatedListener aListener) {
        Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
        interfaces.add(IWorkSessionProxy.class);
        if (aWorkProxyClass != null && Proxy.isProxyClass(aWorkProxyClass)) {
            for (Class<?> type : aWorkProxyClass.getInterfaces())
                interfaces.add(type);
        } else if (aWorkProxyClass != null && aWorkProxyClass.isInterface()) {
            interfaces.add(aWorkProxyClass);
            if (aSpec.getProxyClass() == null)
                aSpec.setProxyClass(aWorkProxyClass);
        } else if (aSpec.getProxyClass() != null && aSpec.getProxyClass().isInterface()) {
            interfaces.add(aSpec.getProxyClass());
        }
        WorkSessionProxy handler = new WorkSessionProxy(anOwner, aServer, aSpec);
        if (aListener != null)
            handler._listeners.add(aListener);
        handler._proxy = (IWorkSessionProxy) Proxy.newProxyInstance(WorkSessionProxy.class.getClassLoader(),
                interfaces.toArray(new Class<?>[interfaces.size()]), handler);
        return handler._proxy;
    }

    public Object invoke(Object aProxy, Method aMethod, Object[] someArgs) throws Throwable {
        String name = aMethod.getName();
        if (aMethod.getDeclaringClass() == Object.class) {
            if (name.equals("equals"))
                return Boolean.valueOf(aProxy == someArgs[0]);
            if (name.equals("hashCode"))
                return Integer.valueOf(System.identityHashCode(aProxy));
            return "work session " + _spec.getWorkSessionId() + " on " + _server.getName();
        }
        if (aMethod.getDeclaringClass().isAssignableFrom(IWorkSessionProxy.class)) {
            if (name.equals("isSession"))
                return Boolean.TRUE;
            if (name.equals("getWorkEntitySpec") || name.equals("getSessionSpec"))
                return _spec;
            if (name.equals("getWorkSessionId"))
                return _spec.getWorkSessionId();
            if (name.equals("getWorkSessionObject")) {
                return new IWorkSessionOperations() {
                    public void remove() throws GenericContainerException {
                        _server.removeSession(_spec.getWorkSessionId());
                    }
                };
            }
            if (name.equals("addProxyUpdatedListener")) {
                synchronized (_listeners) {
                    _listeners.add((IProxyUpdatedListener) someArgs[0]);
                }
                return null;
            }
            // dispose
            if (_server.hasSession(_spec.getWorkSessionId()))
                _server.removeSession(_spec.getWorkSessionId());
            return null;
        }
        try {
            return aMethod.invoke(getServant(aMethod.getDeclaringClass()), someArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private Object getServant(Class<?> anOperations) throws Exception {
        String serialized = null;
        synchronized (this) {
            if (!_server.hasSession(_spec.getWorkSessionId())) {
                if (!_spec.getFailoverPolicy().isFailoverEnabled())
                    throw _owner.connectionFailure(_spec, new GenericContainerException("unknown session "
                            + _spec.getWorkSessionId()));
                _server = _owner.getServer(_spec);
                _owner.createSession(_server, _spec);
                serialized = _owner.getSerializedSessionProxy(_proxy);
            }
        }
        if (serialized != null) {
            List<IProxyUpdatedListener> listeners;
            synchronized (_listeners) {
                listeners = new ArrayList<IProxyUpdatedListener>(_listeners);
            }
            for (IProxyUpdatedListener listener : listeners)
                listener.onProxyUpdated(new ProxyUpdatedEvent(_proxy, serialized));
        }
        return _server.getSessionServant(_spec.getWorkSessionId(), anOperations);
    }
}
