package com.torvevia.corba.generic.container.proxy;

/**
 * Spec of a work service of a container plugin.
 */
public class WorkServiceSpec extends WorkEntitySpec {

    public WorkServiceSpec() {
        super(SERVICE_FAMILY);
    }
}
