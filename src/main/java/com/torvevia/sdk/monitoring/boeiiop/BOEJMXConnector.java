/*
 * Nothing can be reached before connect() succeeds: getMBeanServerConnection and getConnectionId
 * throw "Not connected" until then. A non-null mbeanServerConnection marks the connector as open,
 * and close() sets it back to null. ownSession records only a session this connector logged on
 * itself, so only such a session is logged off on failure or close. connectionId and the
 * notification sequence are per instance, while connectionCount is shared by every connector in
 * the JVM.
 */
package com.torvevia.sdk.monitoring.boeiiop;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringLogger;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.IMonitoringService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.management.ListenerNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.remote.JMXConnectionNotification;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

/**
 * Client end of the boeiiop protocol. connect() logs on with the credentials given in
 * jmx.remote.credentials (a session, {user, password} or a logon token), looks up the monitoring
 * service of that session, and hands out an MBeanServerConnection whose calls go to that service
 * through BOEJMXConnectorInvocationHandler. Listeners hear OPENED on connect and CLOSED on close.
 */
public class BOEJMXConnector implements JMXConnector {

	private static ILogger logger = MonitoringLogger.getLogger();
	private static final String CLASS_NAME = BOEJMXConnector.class.getName();
	/**
	 * Shared by all instances and changed only under the class lock in connect, so every
	 * connection in the JVM gets a distinct number.
	 */
	private static long connectionCount = 0;

	private final JMXServiceURL jmxServiceURL;
	private final Map<String, ?> environment;
	private final NotificationBroadcasterSupport broadcaster = new NotificationBroadcasterSupport();
	/**
	 * Per connector: the OPENED notification gets 0 and the later CLOSED notification gets 1.
	 */
	private long sequenceNumber = 0;
	private MBeanServerConnection mbeanServerConnection;
	private String connectionId;
	/**
	 * Stays null when an IEnterpriseSession is passed as credentials, so a caller's session is
	 * never logged off here.
	 */
	private IEnterpriseSession ownSession;

	public BOEJMXConnector(JMXServiceURL jmxServiceURL, Map<String, ?> environment) {
		this.jmxServiceURL = jmxServiceURL;
		this.environment = environment;
	}

	public void connect() throws IOException {
		connect(null);
	}

	public synchronized void connect(Map<String, ?> env) throws IOException {
		// A repeated connect while open neither logs on again nor sends another OPENED.
		if (mbeanServerConnection != null) {
			return;
		}
		// env is merged after environment, so for the same key the value passed to this call wins.
		Map<String, Object> allEnv = new HashMap<String, Object>();
		if (environment != null) {
			allEnv.putAll(environment);
		}
		if (env != null) {
			allEnv.putAll(env);
		}
		Object credentials = allEnv.get(JMXConnector.CREDENTIALS);
		String urlPath = jmxServiceURL.getURLPath();
		// Text after the last slash is the CMS name for logon. For example, "/cms1" gives "cms1";
		// a path with no slash gives the whole path, since lastIndexOf returns -1.
		String clusterName = urlPath.substring(urlPath.lastIndexOf("/") + 1);
		IMonitoringService monitoringService;
		try {
			IEnterpriseSession entSession;
			if (credentials instanceof IEnterpriseSession) {
				entSession = (IEnterpriseSession) credentials;
			} else if (credentials instanceof String[]) {
				String[] creds = (String[]) credentials;
				// Exactly {user, password} is accepted; a null password is sent as an empty
				// string.
				if (creds.length != 2) {
					throw new IOException("BOE JMX authentication failed: JMX credentials should have two parameters not "
							+ creds.length + " parameters");
				}
				entSession = CrystalEnterprise.getSessionMgr().logon(creds[0],
						creds[1] == null ? "" : creds[1], clusterName, "secEnterprise");
				ownSession = entSession;
			} else if (credentials instanceof String) {
				entSession = CrystalEnterprise.getSessionMgr().logonWithToken((String) credentials);
				ownSession = entSession;
			} else {
				throw new IOException("JMX authentication failed: no credentials");
			}
			monitoringService = (IMonitoringService) entSession.getService("MON.MonitoringService");
		} catch (SDKException e) {
			logger.error("[" + CLASS_NAME + ":connect] " + MonitoringLogger.getStackTrace(e));
			// Undoes a logon that succeeded before getService failed; a caller-supplied session is
			// untouched.
			logoffOwnSession();
			throw new IOException("JMX authentication failed: " + e.getMessage(), e);
		}
		// A session without a running monitoring service ends the attempt, and no connection is
		// marked open.
		if (monitoringService == null) {
			logoffOwnSession();
			throw new IOException("Monitoring service stopped. Cannot communicate with MBeanServer");
		}
		BOEJMXConnectorInvocationHandler handler = new BOEJMXConnectorInvocationHandler(this,
				monitoringService, null, credentials, jmxServiceURL);
		// Every MBeanServerConnection method called on the proxy is handled by the handler.
		mbeanServerConnection = (MBeanServerConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { MBeanServerConnection.class }, handler);
		synchronized (BOEJMXConnector.class) {
			// With protocol "boeiiop", host "h" and path "/cms1", the first connection in the JVM
			// gets "boeiiop:h/cms1 1".
			connectionId = jmxServiceURL.getProtocol() + ":" + jmxServiceURL.getHost() + urlPath + " "
					+ (++connectionCount);
		}
		// Sent after connectionId is set, so the notification carries it.
		notifyListeners(JMXConnectionNotification.OPENED);
	}

	public synchronized MBeanServerConnection getMBeanServerConnection() throws IOException {
		if (mbeanServerConnection == null) {
			throw new IOException("Not connected");
		}
		return mbeanServerConnection;
	}

	/**
	 * The delegation subject is ignored; all calls use the connect credentials.
	 */
	public MBeanServerConnection getMBeanServerConnection(Subject delegationSubject) throws IOException {
		return getMBeanServerConnection();
	}

	/**
	 * Closing twice is harmless; only the first close tells the listeners.
	 */
	public void close() throws IOException {
		synchronized (this) {
			// Closing clears the connection under the lock, so other threads then get "Not
			// connected".
			if (mbeanServerConnection == null) {
				return;
			}
			mbeanServerConnection = null;
			logoffOwnSession();
		}
		// Sent outside the lock so listeners never run while holding it; connectionId is still
		// set, so the notification carries it.
		notifyListeners(JMXConnectionNotification.CLOSED);
	}

	/**
	 * Called from connect while its lock is held, which works because Java monitors are reentrant.
	 */
	private synchronized void logoffOwnSession() {
		if (ownSession != null) {
			ownSession.logoff();
			ownSession = null;
		}
	}

	public void addConnectionNotificationListener(NotificationListener listener, NotificationFilter filter,
			Object handback) {
		broadcaster.addNotificationListener(listener, filter, handback);
	}

	public void removeConnectionNotificationListener(NotificationListener listener)
			throws ListenerNotFoundException {
		broadcaster.removeNotificationListener(listener);
	}

	public void removeConnectionNotificationListener(NotificationListener listener, NotificationFilter filter,
			Object handback) throws ListenerNotFoundException {
		broadcaster.removeNotificationListener(listener, filter, handback);
	}

	public synchronized String getConnectionId() throws IOException {
		if (connectionId == null) {
			throw new IOException("Not connected");
		}
		return connectionId;
	}

	private void notifyListeners(String type) {
		long sequence;
		synchronized (this) {
			sequence = sequenceNumber++;
		}
		// The sequence is taken under the lock, but sending happens outside it.
		broadcaster.sendNotification(new JMXConnectionNotification(type, this, connectionId, sequence, null, null));
	}
}
