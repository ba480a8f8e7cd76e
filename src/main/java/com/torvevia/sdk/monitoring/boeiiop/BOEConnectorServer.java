/*
 * JMX connector server that only hands its MBean server to the base class. It reports a null
 * address and null attributes, always reports itself inactive, and its start and stop return
 * without doing anything.
 */
package com.torvevia.sdk.monitoring.boeiiop;

import java.io.IOException;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXServiceURL;

public class BOEConnectorServer extends JMXConnectorServer {
	BOEConnectorServer(JMXServiceURL url, Map<String, ?> environment,MBeanServer mbeanServer)
	{		
		super(mbeanServer);
	}

	/**JMX Remote API methods
	 */
	public JMXServiceURL getAddress() {
		return null;
	}

	public Map<String, ?> getAttributes() {
		return null;
	}

	public boolean isActive() {
		return false;
	}

	public void start() throws IOException {
		
	}

	public void stop() throws IOException {
		
	}


}
