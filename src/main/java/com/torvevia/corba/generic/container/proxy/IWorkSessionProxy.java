package com.torvevia.corba.generic.container.proxy;

import com.torvevia.corba.generic.container.GenericContainer.IWorkSessionOperations;

/**
 * Local proxy of a work session of a generic container.
 */
public interface IWorkSessionProxy extends IWorkEntityProxy {

    WorkSessionSpec getSessionSpec();

    /** The id of the work session on its container. */
    String getWorkSessionId();

    /** The work session object itself. */
    IWorkSessionOperations getWorkSessionObject();

    /** Adds a listener told each time the serialized form of this proxy changes. */
    void addProxyUpdatedListener(IProxyUpdatedListener aListener);
}
