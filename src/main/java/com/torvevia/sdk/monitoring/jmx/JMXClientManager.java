/*
 * Holds one shared JMXClientManager that opens JMX connections for an enterprise session and
 * tracks whether the last connection closed. retriveJMXClient finds the monitoring service through
 * the session and rewrites its agent endpoint into a boeiiop service URL. It then connects with
 * the session as credentials and hands the connection and server description map to a new
 * JMXClient. The manager listens on each connector, so a CLOSED notification sets isConnReset back
 * to true.
 */
package com.torvevia.sdk.monitoring.jmx;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringException;
import com.torvevia.sdk.monitoring.exception.MonitoringLogger;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.IMonitoringService;
import com.dranetor.sdk.framework.IEnterpriseSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.remote.JMXConnectionNotification;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class JMXClientManager implements NotificationListener {
	
	private static final JMXClientManager INSTANCE = new JMXClientManager();
	
	private JMXClientManager(){}
	
	/**
	 * Volatile because handleNotification runs on the connector's notification thread while other
	 * threads read the flag. It starts true.
	 */
	private volatile boolean isConnReset  = true;
	private static ILogger logger = MonitoringLogger.getLogger();
	private static final String CLASS_NAME = JMXClientManager.class.getName();
	public static final JMXClientManager getInstance(){
		return INSTANCE;
	}

	/** 	 
	 * @return IJMXClient : JMX Monitoring Client	  
	 */	
	public IJMXClient retriveJMXClient(IEnterpriseSession entSession) throws MonitoringException {
		JMXConnector jmxc = null;
		try {
			HashMap<String, IEnterpriseSession> env = new HashMap<String, IEnterpriseSession>();
			env.put("jmx.remote.credentials", entSession);
			IMonitoringService monService = null;
			int noOfRetries = 0;
			// The lookup is tried at most four times, with a ten-second sleep after each miss, so
			// a service that never appears delays the call by about forty seconds.
			while((monService == null) && (noOfRetries < 4)){
				monService = (IMonitoringService) entSession.getService("MON.MonitoringService");
				if (monService != null) {
					noOfRetries = 0;
					break;
				}
				Thread.sleep(10*1000);
				noOfRetries++;
			}
			if (monService == null ){
				String message = "Monitoring service stopped. Cannot communicate with MBeanServer";
				logger.error ("[" + CLASS_NAME + ":retrieveJMXClient] " + message);
				// This exception, like an interrupted sleep, is caught by the catch below and
				// replaced by a JMXClientError MonitoringException with no cause.
				throw new MonitoringException(message);
			}
			isConnReset = false;
			
			// Add the protocol providers
			Properties props = System.getProperties();
			// JMXConnectorFactory searches the packages named in this property for a client
			// provider, and that is how the boeiiop protocol below is resolved. The property is
			// JVM-wide and stays set for later connectors.
			props.put("jmx.remote.protocol.provider.pkgs", "com.torvevia.sdk.monitoring");
			System.setProperties(props);
			
			String monitoringAgentUrl = monService.getMonitoringAgentEndPoint();
			JMXServiceURL jmxServiceURL = new JMXServiceURL(monitoringAgentUrl);
			
			// A JMX service URL is of the form "service:jmx:<protocol>:<sap>"
			// (sap = service access point, protocol + sap together indicate a transport protocol endpoint to get the MBeanServer)
			// Rebuild it for the boeiiop protocol from the agent's host and cluster name

			String urlPath = jmxServiceURL.getURLPath();
			int index = urlPath.lastIndexOf("/");
			String clusterName = urlPath.substring(index+1);
			String hostName = jmxServiceURL.getHost();

			jmxServiceURL = new JMXServiceURL("service:jmx:boeiiop://" + hostName + "/" + clusterName);

			jmxc = JMXConnectorFactory.connect(jmxServiceURL, env);
			jmxc.addConnectionNotificationListener(this, null, null);
			MBeanServerConnection mbsc = jmxc.getMBeanServerConnection();			
			JMXClient jmxClient = new JMXClient();  
			jmxClient.setServerDetails(monService.getServerDescription());
			jmxClient.setConnectionObject(mbsc, entSession);
			return jmxClient;
		}catch (Exception e) {
			// A connector that was opened before the failure is closed here. An error while
			// closing it is ignored.
			if (jmxc != null) {
				try {
					jmxc.close();
				} catch (IOException closeError) {
					// ignore, the original failure is reported below
				}
			}
			MonitoringLogger.error("[" + CLASS_NAME + ":retrieveJMXClient] failed:" + MonitoringLogger.getStackTrace(e));
			throw new MonitoringException("JMXClientError");
		}
	}

	public void handleNotification(Notification notification, Object handback) {
			// Only CLOSED changes the flag; other connection notifications are ignored.
			if (JMXConnectionNotification.CLOSED.equals(notification.getType())) {
				isConnReset = true;
				if (logger.isInfoEnabled()) {
					logger.info("[" + CLASS_NAME + ":handleNotification] " + "JMXClientManager::" + JMXConnectionNotification.CLOSED);
				}
		}
	}

	public boolean isConnReset() {
		return isConnReset;
	}

	public void setConnReset(boolean isConnReset) {
		this.isConnReset = isConnReset;
	}
}
