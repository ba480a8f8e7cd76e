/*
 * Serializable holder for one string, the JMX endpoint of the Monitoring Agent, which the service
 * interface describes as its host and port.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;

/**
 * A serialized response holding the JMX endpoint.
 */
public class GetJmxEndpointResponse implements Serializable {

    private static final long serialVersionUID = 7175093057765514331L;
    private String jmxEndpoint;

    public String getJmxEndpoint() {
        return this.jmxEndpoint;
    }

    public void setJmxEndpoint(String jmxEndpoint) {
        this.jmxEndpoint = jmxEndpoint;
    }
}
