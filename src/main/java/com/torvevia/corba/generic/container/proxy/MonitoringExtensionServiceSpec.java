package com.torvevia.corba.generic.container.proxy;

/**
 * Spec of the MonitoringExtension service of a pjs server.
 */
public class MonitoringExtensionServiceSpec extends WorkEntitySpec {

    public MonitoringExtensionServiceSpec() {
        setServerKind("pjs");
    }
}
