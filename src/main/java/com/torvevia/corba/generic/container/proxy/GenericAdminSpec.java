package com.torvevia.corba.generic.container.proxy;

/**
 * Spec of the admin interface of a container server.
 */
public class GenericAdminSpec extends WorkEntitySpec {

    public GenericAdminSpec() {
    }
}
