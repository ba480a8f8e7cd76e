package com.torvevia.corba.generic.container.proxy;

/**
 * Local proxy of a work entity (a session or a service) of a generic container.
 */
public interface IWorkEntityProxy {

    /** True when the work entity is a session. */
    boolean isSession();

    /** The spec the work entity was created or found with. */
    WorkEntitySpec getWorkEntitySpec();

    /** Releases the work entity on its container; the proxy is unusable afterwards. */
    void dispose() throws Exception;
}
