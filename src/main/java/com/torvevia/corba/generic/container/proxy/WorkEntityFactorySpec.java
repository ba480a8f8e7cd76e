package com.torvevia.corba.generic.container.proxy;

/**
 * Spec of the work entity factory interface of a container server.
 */
public class WorkEntityFactorySpec extends WorkEntitySpec {

    public WorkEntityFactorySpec() {
    }
}
