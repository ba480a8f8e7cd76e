/*
 * Supplies JMX connector servers: each call builds a new BOEConnectorServer directly from the
 * caller's service URL, environment map and MBean server.
 */
package com.torvevia.sdk.monitoring.boeiiop;

import java.io.IOException;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerProvider;
import javax.management.remote.JMXServiceURL;

/**
 * Unlike the client provider, this sets no context class loader before it builds its connector.
 */
public class ServerProvider implements JMXConnectorServerProvider {
    public JMXConnectorServer newJMXConnectorServer(JMXServiceURL serviceURL, Map<String, ?> environment, MBeanServer mbeanServer) throws IOException {
        return new BOEConnectorServer(serviceURL, environment, mbeanServer);
    }
}
