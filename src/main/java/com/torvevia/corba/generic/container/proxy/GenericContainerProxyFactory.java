package com.torvevia.corba.generic.container.proxy;

import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.torvevia.corba.generic.container.proxy.internal.GenericContainerProxy;
import com.torvevia.generic.container.inproc.IInprocContainer;
import com.torvevia.generic.container.server.ContainerServer;

/**
 * Gives the generic container proxies: remote ones, which reach the container servers of the
 * cluster on behalf of a logged-on session, and in-process ones, bound to one container.
 */
public final class GenericContainerProxyFactory {

    private GenericContainerProxyFactory() {
    }

    public static IGenericContainerProxy getRemoteProxy(ISecuritySession aSession) {
        return new GenericContainerProxy(null, aSession);
    }

    public static IGenericContainerProxy getRemoteProxy(IEnterpriseSession aSession) {
        return getRemoteProxy(((IEnterpriseSessionSecurity) aSession).getSecuritySession());
    }

    public static IGenericContainerProxy getInprocProxy(IInprocContainer aContainer) {
        return new GenericContainerProxy((ContainerServer) aContainer, null);
    }
}
