/*
 * Declares how callers get a cluster's services. Managed services are identified by id, service,
 * server and session URI and are built with a helper from the given factory. Unmanaged services
 * come back as plain CORBA objects. It also declares session logoff and expiry and access to the
 * ORB.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.ORB;

/**
 * Finds the services of the servers of a cluster, managed (bound to a session) or unmanaged.
 */
public interface IServiceMgr
{
    IManagedService getManagedService(String id, String svc, ServerSpec spec, String uri, String token,
            IManagedService.IHelperFactory helperFactory) throws OCAFrameworkException;

    IManagedService getCachedManagedService(String id, String svc, ServerSpec spec, String uri, String token,
            IManagedService.IHelperFactory helperFactory) throws OCAFrameworkException;

    com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedService(String svc, ServerSpec spec, String uri)
            throws OCAFrameworkException;

    void logoffSession(String uri, ServerSpec spec);

    void expireSession(String uri, ServerSpec spec);

    boolean isSessionExpired(String uri, ServerSpec spec);

    ORB getORB();
}
