/*
 * Dynamic-proxy handler that routes MBeanServerConnection calls to a remote monitoring service.
 * invoke returns at once for addNotificationListener, sends a removeNotificationListener that
 * takes a listener object to the wrapped local connection, and forwards every other call through
 * invokeMBeanServer. When that call fails because of an AxisFault, handleException logs on again
 * through authenticate with the stored credentials, swaps in the new service and retries the call
 * once. A second AxisFault closes the connector. authenticate and handleException share the
 * entSession and newLogin fields, which record whether this handler opened the session it may
 * later log off.
 */
package com.torvevia.sdk.monitoring.boeiiop;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringConsts;
import com.torvevia.sdk.monitoring.exception.MonitoringException;
import com.torvevia.sdk.monitoring.exception.MonitoringLogger;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.IMonitoringService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXServiceURL;

import org.apache.axis2.AxisFault;

/**
 * This class is used to intercept MBeanServerConnection method calls.
 * In the invoke method, it makes calls available to Monitoring Service.
 * 
 */
public class BOEJMXConnectorInvocationHandler implements InvocationHandler {

	private static ILogger logger = MonitoringLogger.getLogger();
	private static final String CLASS_NAME = BOEJMXConnectorInvocationHandler.class
			.getName();

	/**
	 * Replaced after a fault by the instance that authenticate returns, so all later forwarded
	 * calls go to the new instance.
	 */
	private IMonitoringService monitoringService;
	private IEnterpriseSession entSession = null;
	/**
	 * True only when authenticate logged on itself, by user name and password or by token. Cleanup
	 * therefore logs off only sessions this handler created, never one the caller supplied.
	 */
	private boolean newLogin = false;
	private MBeanServerConnection mbeanServerConnection;
	/**
	 * Kept so authenticate can log on again after a fault. It is handled when it is an
	 * IEnterpriseSession, a two-element String array, or a logon token String.
	 */
	private Object credentials;
	private JMXServiceURL jmxServiceURL;
	/**
	 * Closed when the retry in handleException fails with another AxisFault.
	 */
	private BOEJMXConnector boeJmxConnector;
	


	public BOEJMXConnectorInvocationHandler(BOEJMXConnector boeJmxConnector, IMonitoringService monitoringService,
			MBeanServerConnection mBeanServerConnection, Object credentials,
			JMXServiceURL jmxServiceURL) {
		this.boeJmxConnector = boeJmxConnector;
		this.monitoringService = monitoringService;
		this.mbeanServerConnection = mBeanServerConnection;
		this.credentials = credentials;
		this.jmxServiceURL = jmxServiceURL;
	}

	/**
	 * This method intercepts the calls made to an instance of
	 * MBeanServerConnection. Calls to addNotificationListener are ignored.
	 * A removeNotificationListener call taking a NotificationListener is
	 * forwarded to the wrapped MBeanServerConnection. All other calls are
	 * passed to the MonitoringService.
	 * 
	 */
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// The parameter types tell the removeNotificationListener overloads apart. Only overloads
		// whose second parameter is a NotificationListener go to the local connection. The
		// ObjectName-listener forms go to the service.
		Class[] paramsType = method.getParameterTypes();

		if (method.getName().equals("addNotificationListener")) {
			// A null result fits the void return type, and the listener is not registered
			// anywhere.
			return null;
		} else if (method.getName().equals("removeNotificationListener")
				&& paramsType.length >= 2
				&& paramsType[1].getName().equals(
						"javax.management.NotificationListener")) {

			method.invoke(mbeanServerConnection, args);
			return null;
		} else {
			try {
				return monitoringService.invokeMBeanServer(
						method, args);
			} catch (MonitoringException e) {
				// Only a MonitoringException is handled; any other exception reaches the caller
				// unchanged.
				return handleException(e, method, args);

			}
		}
	}

	private IMonitoringService authenticate(Object credentials,
			JMXServiceURL jmxServiceURL) throws SDKException, IOException {
		// The cluster name is the last path segment. For the path "/jmx/cluster1", lastIndexOf
		// returns 4 and the substring is "cluster1". A path with no slash gives -1, so the whole
		// path is used.
		String password = null, clusterName = null, urlPath = jmxServiceURL
				.getURLPath();
		IMonitoringService monitoringService = null;
		int index = urlPath.lastIndexOf("/");
		clusterName = urlPath.substring(index + 1);

		if (credentials instanceof IEnterpriseSession) {
			// The caller's own session is reused, and newLogin stays false, so this handler never
			// logs it off.
			newLogin = false;
			entSession = (IEnterpriseSession) credentials;
			IInfoStore infoStore = (IInfoStore) entSession
					.getService("InfoStore");

			String infoQuery = "";
			infoStore.query(infoQuery);

			monitoringService = (IMonitoringService) entSession
					.getService("MON.MonitoringService");

		} else if (credentials instanceof String[]) {

			String[] creds = (String[]) credentials;
			// Any length other than two fails before a logon is attempted or an earlier session is
			// touched.
			if (creds.length != 2) {
				String message = "BOE JMX authentication failed: JMX credentials should have two parameters not "
						+ creds.length + " parameters";
				logger.error("[" + CLASS_NAME + ":authenticate] " + message);
				throw new IOException(message);
			}
			String userName = ((String[]) credentials)[0];
			password = ((String[]) credentials)[1];

			// A null password is sent as an empty string.
			if (password == null) {
				password = "";
			}

			String authenticationType = "secEnterprise";
			newLogin = true;
			// A session from an earlier authenticate call is ended before the new logon replaces
			// it.
			if (entSession != null) {
				entSession.logoff();
			}
			entSession = CrystalEnterprise.getSessionMgr().logon(userName,
					password, clusterName, authenticationType);

			if (logger.isInfoEnabled()) {
				logger.info("[" + CLASS_NAME + ":authenticate] "
						+ "JMX authentication successful");
			}
			monitoringService = (IMonitoringService) entSession
					.getService("MON.MonitoringService");

		} else if (credentials instanceof String) {

			String logonToken = (String) credentials;
			if (logonToken == null) {
				String message = "JMX authentication failed: Logon token cannot be null";
				logger.error("[" + CLASS_NAME + ":authenticate] " + message);
				throw new IOException(message);
			}
			newLogin = true;
			if (entSession != null) {
				entSession.logoff();
			}
			entSession = CrystalEnterprise.getSessionMgr().logonWithToken(
					logonToken);
			monitoringService = (IMonitoringService) entSession
					.getService("MON.MonitoringService");


		}
		// When the service is not available right away, fetching it is retried up to
		// SERVICE_MAX_RETRY times, with a RETRY_SLEEP_TIME pause before each try. The loop stops
		// early once the service is found, or at once when there is no session.
		if(monitoringService == null){
			/* sleep for 10 sec and 4 attempts for every 10 sec */
			/* effectively it means 40 sec */
			for(int i = 0; i < MonitoringConsts.SERVICE_MAX_RETRY ; i++){
				try{
					if(entSession != null){
						Thread.sleep(MonitoringConsts.RETRY_SLEEP_TIME);
						monitoringService = (IMonitoringService) entSession.getService("MON.MonitoringService");
					}else{
						break;
					}
					if(monitoringService != null){
						break;
					}
				}catch (InterruptedException e){
					// Restores the interrupt flag. Thread.sleep throws immediately while that flag
					// is set, so the remaining attempts run without pausing.
					Thread.currentThread().interrupt();
					String message = "Thread interrupted while sleeping:";
					logger.error("[" + CLASS_NAME + ":authenticate] "
							+ message + MonitoringLogger.getStackTrace(e));
				}

			}

			if(monitoringService == null){
				String message = "Monitoring service stopped. Cannot communicate with MBeanServer";
				logger.error("[" + CLASS_NAME + ":authenticate] " + message);
				// This is an unchecked exception rather than an IOException, so it passes through
				// handleException to the proxy caller.
				throw new RuntimeException(message);
			}

		}

		return monitoringService;

	}

	private Object handleException(MonitoringException e, Method method, Object[] args) throws SDKException, IOException, MonitoringException{
		Object object = null;

		// Only an AxisFault cause starts the recovery below; any other cause is rethrown
		// unchanged.
		if (e.getCause() instanceof AxisFault) {	
			if (logger.isInfoEnabled()) {
                logger.info("[" + CLASS_NAME + ":handleException] "
                        + "Monitoring service stopped. Trying to get another instance of MonitoringService");
            }

			AxisFault axisFault = (AxisFault) e.getCause();
			String message = axisFault.getMessage();
			logger.error("[" + CLASS_NAME + ":handleException] " + message + ":" 
					+ MonitoringLogger.getStackTrace(e));

			IMonitoringService reinitializedMonitoringService = authenticate(credentials, jmxServiceURL);
			// Stored in the field, so calls made later through invoke also use the new instance.
			monitoringService = reinitializedMonitoringService;
			if (monitoringService == null) {
				if (newLogin) {
					newLogin = false;
					if (entSession != null) {
						entSession.logoff();
					}
				}
				boeJmxConnector.close();
				return null;
			}else{
				try{
					// One retry of the same method with the same arguments.
					object = monitoringService.invokeMBeanServer(method, args);
				}catch (MonitoringException me) {
					// A second AxisFault ends the retry: the connector is closed and null is
					// returned, or an IOException for a primitive result. Other failures are rethrown.
					if (me.getCause() instanceof AxisFault) {
						logger.error("[" + CLASS_NAME + ":handleException] "
								+ "Retry failed.");
						axisFault = (AxisFault) me.getCause();
						message = axisFault.getMessage();
						logger.error("[" + CLASS_NAME + ":handleException]"+ message 
								+ ":" + MonitoringLogger.getStackTrace(me));
						if (newLogin) {
							newLogin = false;
							if (entSession != null) {
								entSession.logoff();
							}
						}
						boeJmxConnector.close();
						// A proxy cannot return null for a primitive result. A failed boolean
						// isRegistered therefore throws an IOException, while a failed
						// Object-returning getAttribute, or a void call, returns null.
						if (method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
							throw new IOException(message, me);
						}
						return null;
					}
					else{
						// A failure on retry that is not an AxisFault reaches the caller as
						// thrown.
						throw me;
					}

				}

			}
		}
		else {
			throw e;
		}
		return object;
	}

}
