package com.torvevia.corba.generic.container.proxy;

import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdminOperations;
import com.torvevia.corba.generic.container.GenericContainer.IWorkEntityFactoryOperations;

/**
 * Client side of the generic container: reaches the container servers and their work entities.
 * Remote proxies pick the server named in a spec (or one of the spec's server kind); in-process
 * proxies always reach their own container.
 */
public interface IGenericContainerProxy {

    /** The admin interface of the server of the spec; aNarrow asks for its operations interface. */
    IGenericContainerAdminOperations getAdminInterface(GenericAdminSpec aSpec, boolean aNarrow) throws Exception;

    IWorkEntityFactoryOperations getFactoryInterface(WorkEntityFactorySpec aSpec) throws Exception;

    IWorkServiceProxy getServiceProxy(WorkServiceSpec aSpec) throws Exception;

    IMonitoringExtensionServiceProxy getMonitoringExtensionServiceProxy(MonitoringExtensionServiceSpec aSpec)
            throws Exception;

    /** Creates a work session, or reaches the one whose id the spec holds. */
    IWorkSessionProxy getSessionProxy(WorkSessionSpec aSpec) throws Exception;

    /**
     * Gives a session proxy for the spec. When aReuse is set the spec's session id is reached,
     * else a work session is created. A work proxy interface, when given, is implemented by the
     * proxy on top of {@link IWorkSessionProxy} and its calls go to the work session.
     */
    IWorkSessionProxy getSessionProxy(WorkSessionSpec aSpec, Class aWorkProxyClass, boolean aReuse,
            IProxyUpdatedListener aListener) throws Exception;

    IWorkSessionProxy getSessionProxy(String aSerializedForm) throws Exception;

    IWorkSessionProxy getSessionProxy(String aSerializedForm, IProxyUpdatedListener aListener) throws Exception;

    String getSerializedSessionProxy(IWorkSessionProxy aSessionProxy) throws Exception;

    /** Creates (or, for a session spec with an id, reaches) the work entity of the spec. */
    IWorkEntityProxy getEntityProxy(WorkEntitySpec aSpec, Class<?> aWorkProxyClass) throws Exception;
}
