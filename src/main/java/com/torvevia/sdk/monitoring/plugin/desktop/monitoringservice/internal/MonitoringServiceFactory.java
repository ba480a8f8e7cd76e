/*
 * Builds MonitoringService clients for the Axis2 service layer and exposes one shared factory
 * instance. Callers obtain the factory through getFactory, which creates it on first use. They
 * then call makePOJO with a configuration context, an endpoint and a security session to get a new
 * MonitoringService. An AxisFault raised during construction is logged and converted to
 * SDKException.ServiceFailure.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringLogger;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.pojomgr.axis2.internal.AbstractAxis2ServiceFactory;
import com.dranetor.sdk.pojomgr.axis2.internal.IAxis2ServiceFactory;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

public class MonitoringServiceFactory extends AbstractAxis2ServiceFactory implements IAxis2ServiceFactory{
	
	 private static IAxis2ServiceFactory singleton = null;
	 private static ILogger logger = MonitoringLogger.getLogger();
	  private static final String CLASS_NAME = MonitoringServiceFactory.class.getName();
	  
	  /**
	   * Declared to return Object rather than the factory type. The first call creates the
	   * instance, and later calls return that same one.
	   */
	  public static Object getFactory()
	  {
	    if (singleton == null) {
	      singleton = new MonitoringServiceFactory();
	    }
	    return singleton;
	  }

	  /**
	   * Only configurationContext, epr and session reach the MonitoringService constructor.
	   * serviceName and server are used only to build the failure exception.
	   */
	  public Object makePOJO(String serviceName, String epr, ConfigurationContext configurationContext, String server, ISecuritySession session, ServiceClient svcClient)
	    throws SDKException
	  {
	    try
	    {
	      return new MonitoringService(configurationContext, epr, session);
	    }
	    catch (AxisFault fault)
	    {
	      // An AxisFault is logged with the message of its cause (or its own message when it has no cause), then rethrown as
	      // SDKException.ServiceFailure with the fault attached.
	      logger.error(new StringBuilder().append("[").append(CLASS_NAME).append(":makePOJO] Unable to get ").append("MonitoringService : ").append((fault.getCause() != null ? fault.getCause() : fault).getLocalizedMessage()).toString());

	      throw new SDKException.ServiceFailure(serviceName, server, fault);
	    }
	  }

}
