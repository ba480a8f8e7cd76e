/*
 * Resolves a work entity spec to a container server and wraps what that server offers as the local
 * proxies and interfaces of the generic container. Each getter first calls getServer, which
 * returns the in-process container when one was given and otherwise looks a server up by the
 * spec's name or, failing that, its kind, writing the found name back into the spec. Session
 * requests either check that the spec's session id exists on the server or create a session there,
 * then hand server and spec to WorkSessionProxy, which calls back into getServer, createSession
 * and connectionFailure when it fails over. Failures to reach a server or session surface as
 * service connection exceptions built by connectionFailure.
 */
package com.torvevia.corba.generic.container.proxy.internal;

import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.torvevia.corba.generic.container.GenericContainer.GenericContainerException;
import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdminOperations;
import com.torvevia.corba.generic.container.GenericContainer.IWorkEntityFactoryOperations;
import com.torvevia.corba.generic.container.GenericContainer.IWorkServiceOperations;
import com.torvevia.corba.generic.container.proxy.GenericAdminSpec;
import com.torvevia.corba.generic.container.proxy.IMonitoringExtensionServiceProxy;
import com.torvevia.corba.generic.container.proxy.IProxyUpdatedListener;
import com.torvevia.corba.generic.container.proxy.IWorkEntityProxy;
import com.torvevia.corba.generic.container.proxy.IWorkServiceProxy;
import com.torvevia.corba.generic.container.proxy.IWorkSessionProxy;
import com.torvevia.corba.generic.container.proxy.MaxConnectionException;
import com.torvevia.corba.generic.container.proxy.MonitoringExtensionServiceSpec;
import com.torvevia.corba.generic.container.proxy.WorkEntityFactorySpec;
import com.torvevia.corba.generic.container.proxy.WorkEntitySpec;
import com.torvevia.corba.generic.container.proxy.WorkServiceSpec;
import com.torvevia.corba.generic.container.proxy.WorkSessionSpec;
import com.torvevia.extensions.Monitoring.MonitoringExtension;
import com.torvevia.extensions.Monitoring.MonitoringExtensionHelper;
import com.torvevia.generic.container.server.ContainerServer;

/**
 * The generic container proxy. A remote proxy reaches the server named by a spec, or, when the
 * spec names none, the running server of the spec's kind that holds the fewest sessions; an
 * in-process proxy always reaches its own container.
 */
public class GenericContainerProxy extends AbstractGenericContainerProxy {

    /**
     * When non-null, getServer ignores the spec entirely and returns this container for every
     * request.
     */
    private final ContainerServer _inprocContainer;

    /**
     * May be null; connectionFailure then reports no APS name or user URI, and createSession opens
     * sessions without user data.
     */
    private final ISecuritySession _securitySession;

    public GenericContainerProxy(ContainerServer anInprocContainer, ISecuritySession aSecuritySession) {
        _inprocContainer = anInprocContainer;
        _securitySession = aSecuritySession;
    }

    /** The container server of the spec; a server found by kind is written into the spec. */
    ContainerServer getServer(WorkEntitySpec aSpec) throws OCAFrameworkException {
        // The spec is left untouched here, so its server name stays whatever the caller set,
        // possibly null.
        if (_inprocContainer != null)
            return _inprocContainer;
        // A server name in the spec takes precedence over its server kind.
        ContainerServer server = aSpec.getServerName() != null ? ContainerServer.lookup(aSpec.getServerName())
                : ContainerServer.lookupKind(aSpec.getServerKind());
        // Thrown without a cause; the message names the server name, or the kind when the spec has
        // no name.
        if (server == null)
            throw connectionFailure(aSpec, null);
        // Writing the name back pins later lookups with this spec to the same server;
        // WorkSessionProxy clears it before failing over so that a lookup by kind runs again.
        aSpec.setServerName(server.getName());
        return server;
    }

    OCAFrameworkException connectionFailure(WorkEntitySpec aSpec, Throwable aCause) {
        // For example, a spec with no server name and kind "pjs" is reported against "pjs".
        String server = aSpec.getServerName() != null ? aSpec.getServerName() : aSpec.getServerKind();
        return new OCAFrameworkException.ServiceConnection(aSpec.makeEntityName(), server,
                _securitySession == null ? null : _securitySession.getAPSName(),
                _securitySession == null ? null : _securitySession.getUserURI(), aCause);
    }

    public IGenericContainerAdminOperations getAdminInterface(GenericAdminSpec aSpec, boolean aNarrow) throws Exception {
        return getServer(aSpec).getGenericContainerAdmin();
    }

    public IWorkEntityFactoryOperations getFactoryInterface(WorkEntityFactorySpec aSpec) throws Exception {
        return getServer(aSpec).getWorkEntityFactory();
    }

    /**
     * The server is resolved once here; dispose does nothing, and remove on the service object
     * removes the service by plugin type and entity type on that same server.
     */
    public IWorkServiceProxy getServiceProxy(final WorkServiceSpec aSpec) throws Exception {
        final ContainerServer server = getServer(aSpec);
        return new IWorkServiceProxy() {
            public boolean isSession() {
                return false;
            }

            public WorkEntitySpec getWorkEntitySpec() {
                return aSpec;
            }

            public void dispose() {
            }

            public IWorkServiceOperations getWorkServiceObject() {
                return new IWorkServiceOperations() {
                    public void remove() throws GenericContainerException {
                        server.removeService(aSpec.getContainerPluginType(), aSpec.getWorkEntityType());
                    }
                };
            }
        };
    }

    public IMonitoringExtensionServiceProxy getMonitoringExtensionServiceProxy(MonitoringExtensionServiceSpec aSpec)
            throws Exception {
        // Each call asks the server for a new monitoring extension and narrows its object
        // reference to the MonitoringExtension type.
        final MonitoringExtension extension = MonitoringExtensionHelper.narrow(
                getServer(aSpec).createMonitoringExtension()._this_object());
        return new IMonitoringExtensionServiceProxy() {
            public MonitoringExtension getServiceObject() {
                return extension;
            }
        };
    }

    public IWorkSessionProxy getSessionProxy(WorkSessionSpec aSpec) throws Exception {
        // The presence of a session id decides the mode: an id set means reach that session, a
        // null id means create one.
        return getSessionProxy(aSpec, null, aSpec.getWorkSessionId() != null, null);
    }

    public IWorkSessionProxy getSessionProxy(WorkSessionSpec aSpec, Class aWorkProxyClass, boolean aReuse,
            IProxyUpdatedListener aListener) throws Exception {
        ContainerServer server = getServer(aSpec);
        if (aReuse) {
            // Reuse only checks that the id exists on the server; an unknown id becomes a
            // connection failure carrying a GenericContainerException.
            if (!server.hasSession(aSpec.getWorkSessionId()))
                throw connectionFailure(aSpec, new GenericContainerException("unknown session "
                        + aSpec.getWorkSessionId()));
        } else {
            createSession(server, aSpec);
        }
        // By now the spec holds a valid session id, either the given one or the one createSession
        // stored.
        return WorkSessionProxy.create(this, server, aSpec, aWorkProxyClass, aListener);
    }

    /** Creates the work session of the spec on the server and keeps its id and server in the spec. */
    void createSession(ContainerServer aServer, WorkSessionSpec aSpec) throws Exception {
        // A full server is refused before anything is created, with the MaxConnectionException as
        // the cause of the connection failure.
        if (aServer.isFull())
            throw connectionFailure(aSpec, new MaxConnectionException("server " + aServer.getName()
                    + " holds its maximum of sessions", null));
        // a session opened for a logged-on user (a session with a logon token) carries that user
        String token = _securitySession == null ? null : _securitySession.getLogonToken();
        // An empty token counts as no token: APS name and user name are then passed as null, while
        // the token itself is passed as it is.
        boolean forUser = token != null && token.length() != 0;
        aSpec.setWorkSessionId(aServer.createSession(aSpec.getContainerPluginType(), aSpec.getWorkEntityType(),
                forUser ? _securitySession.getAPSName() : null,
                forUser ? _securitySession.getUserInfo().getUserName() : null, token));
        // The first entry of a non-empty list wins over the single value; for example groups [3,
        // 5] with group 1 selects 3, and an empty or null list selects 1.
        aSpec.setSelectedServer(aSpec.getServerGroups() == null || aSpec.getServerGroups().isEmpty()
                ? aSpec.getServerGroup() : aSpec.getServerGroups().get(0).intValue(),
                aSpec.getServerModes() == null || aSpec.getServerModes().isEmpty()
                ? aSpec.getServerMode() : aSpec.getServerModes().get(0).intValue());
    }

    public IWorkEntityProxy getEntityProxy(WorkEntitySpec aSpec, Class<?> aWorkProxyClass) throws Exception {
        // Reuse follows the same rule as the one-argument getSessionProxy, but the work proxy
        // class is passed through and no listener is added.
        if (aSpec instanceof WorkSessionSpec) {
            WorkSessionSpec spec = (WorkSessionSpec) aSpec;
            return getSessionProxy(spec, aWorkProxyClass, spec.getWorkSessionId() != null, null);
        }
        if (aSpec instanceof WorkServiceSpec)
            return getServiceProxy((WorkServiceSpec) aSpec);
        // Any other spec kind, such as a factory or monitoring spec, is rejected here.
        throw new IllegalArgumentException("not a work session or service spec: " + aSpec.getClass().getName());
    }
}
