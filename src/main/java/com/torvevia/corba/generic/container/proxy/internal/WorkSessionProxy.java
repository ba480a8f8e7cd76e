package com.torvevia.corba.generic.container.proxy.internal;

import com.dranetor.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;
import com.torvevia.corba.generic.container.GenericContainer.GenericContainerException;
import com.torvevia.corba.generic.container.GenericContainer.IWorkSessionOperations;
import com.torvevia.corba.generic.container.proxy.FailoverPolicy;
import com.torvevia.corba.generic.container.proxy.IProxyUpdatedListener;
import com.torvevia.corba.generic.container.proxy.IStateContext;
import com.torvevia.corba.generic.container.proxy.IWorkSessionProxy;
import com.torvevia.corba.generic.container.proxy.MethodDescriptor;
import com.torvevia.corba.generic.container.proxy.ProxyUpdatedEvent;
import com.torvevia.corba.generic.container.proxy.WorkSessionSpec;
import com.torvevia.generic.container.server.ContainerServer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A work session proxy: implements {@link IWorkSessionProxy} and the work proxy interface asked
 * for, whose calls go to the servant of the work session on its container. When the work session
 * is lost and the spec's failover policy allows failover for the method called, a new work session
 * is created on a running server of the same kind, the state context (when recovery is enabled)
 * recovers its state on it and the listeners get the new serialized form of the proxy; reaching the
 * work session is retried as the policy says. A failure the method does not declare reaches the
 * caller as an {@link OBJECT_NOT_EXIST} carrying it.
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
        FailoverPolicy policy = _spec.getFailoverPolicy();
        boolean failover = policy.isFailoverEnabled() && !isExcluded(aMethod);
        for (int retry = 0;; retry++) {
            Object servant;
            try {
                servant = getServant(aMethod.getDeclaringClass(), failover);
            } catch (Exception e) {
                if (!failover || !policy.isInvocationRetryEnabled() || retry >= policy.getInvocationRetryCount())
                    throw declared(aMethod, e);
                Thread.sleep(policy.getInvocationRetryDelay());
                continue;
            }
            try {
                return aMethod.invoke(servant, someArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    /** True when the state context leaves the method out of failover. */
    private boolean isExcluded(Method aMethod) {
        IStateContext context = _spec.getStateContext();
        Object excluded = context == null ? null : context.getProperty(IStateContext.EXCLUDED_METHODS_FOR_FAILOVER);
        if (excluded instanceof Collection) {
            for (Object item : (Collection<?>) excluded) {
                MethodDescriptor method = (MethodDescriptor) item;
                if (method.getOperationsClass() == aMethod.getDeclaringClass()
                        && method.getMethodName().equals(aMethod.getName()))
                    return true;
            }
        }
        return false;
    }

    /** The failure, or the first of its causes, that the method declares; else an OBJECT_NOT_EXIST. */
    private static Throwable declared(Method aMethod, Throwable aFailure) {
        if (aFailure instanceof RuntimeException)
            return aFailure;
        for (Throwable cause = aFailure; cause != null; cause = cause.getCause()) {
            for (Class<?> type : aMethod.getExceptionTypes()) {
                if (type.isInstance(cause))
                    return cause;
            }
        }
        OBJECT_NOT_EXIST result = new OBJECT_NOT_EXIST(aFailure.getMessage());
        result.initCause(aFailure);
        return result;
    }

    private Object getServant(Class<?> anOperations, boolean aFailover) throws Exception {
        String serialized = null;
        synchronized (this) {
            if (!_server.hasSession(_spec.getWorkSessionId())) {
                if (!aFailover)
                    throw _owner.connectionFailure(_spec, new GenericContainerException("unknown session "
                            + _spec.getWorkSessionId()));
                // fail over to the running server of the same kind that holds the fewest sessions
                _spec.setServerKind(_server.getKind());
                _spec.setServerName(null);
                _server = _owner.getServer(_spec);
                _owner.createSession(_server, _spec);
                if (_spec.getFailoverPolicy().isRecoveryEnabled() && _spec.getStateContext() != null) {
                    try {
                        _spec.getStateContext().recoverState(_proxy);
                    } catch (Exception e) {
                        // a session without its state is not kept: the next call fails over again
                        _server.removeSession(_spec.getWorkSessionId());
                        throw e;
                    }
                }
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
        synchronized (this) {
            return _server.getSessionServant(_spec.getWorkSessionId(), anOperations);
        }
    }
}
