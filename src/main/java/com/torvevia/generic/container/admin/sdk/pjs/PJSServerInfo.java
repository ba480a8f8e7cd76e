package com.torvevia.generic.container.admin.sdk.pjs;

import com.torvevia.generic.container.admin.sdk.model.common.ClusterNodeInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfoBase;
import com.dranetor.sdk.plugin.desktop.server.IServer;

import java.util.Collection;

/**
 * This class is used to pass information about PJS server 
 * instances from the low-level classes to the higher-level 
 * business objects used by the Admin SDK.
 */
public class PJSServerInfo extends ServerInstanceProcessInfoBase
{
	/**
	 * This constructor will create an instance of this class
	 * from an IServer object, its node information and whether
	 * it hosts a monitoring service.
	 * 
	 * @param server
	 * @param nodeInfo
	 * @param hasMonitoringService
	 * @param hostedServices
	 * @throws Exception
	 */
	public PJSServerInfo(
			IServer server, 
			ClusterNodeInfo nodeInfo,
			boolean hasMonitoringService,
			Collection hostedServices
			) throws Exception
	{
		// Both constructors pass the same value to the base class and must stay in step.
		super(server, nodeInfo, 2);
		_hasMonitoringService = hasMonitoringService;
		// The caller's collection is stored by reference, so later changes to it show through
		// getHostedServices.
		_hostedServices = hostedServices;
	}

	/**
	 * This constructor will create an instance of this class
	 * from per-node server information.
	 * 
	 * @param serverName The name of the machine hosting this 
	 * server instance.
	 * @param nodeInfo Information about the node.
	 * @param isSecure specifies whether healthMonitoring is in
	 * secure mode for this node
	 * @param containsStuckProcess specifies whether there is a
	 * stuck process to be terminated on this node.
	 * 
	 * @throws Exception The entire object must be populated 
	 * successfully else the problem must be propagated up.
	 */
	public PJSServerInfo(
				String serverName, 
				ClusterNodeInfo nodeInfo,
				boolean isSecure,
				boolean containsStuckProcess
				) throws Exception
	{
		// This constructor leaves the hosted services null and the monitoring flag false.
		super(serverName, nodeInfo, isSecure, containsStuckProcess, 2);
	}
		
	/**
	 * This method is used to access the information about
	 * the services hosted by the server.
	 * 
	 * @return collection of objects which describe the
	 * services hosted by the server.
	 */
	public Collection getHostedServices()
	{
		// Returns null when the per-node constructor was used.
		return _hostedServices;
	}

	/**
	 * This method is used to determine whether
	 * the given PJS instance has a monitoring
	 * service
	 * 
	 * @return true if the service is present
	 * on this PJS instance else false
	 */
	public boolean hasMonitoringService()
	{
		return _hasMonitoringService;
	}

	private boolean _hasMonitoringService = false;
	private Collection _hostedServices = null;
}
