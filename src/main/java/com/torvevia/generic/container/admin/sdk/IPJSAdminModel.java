package com.torvevia.generic.container.admin.sdk;

import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceInfo;
import com.torvevia.generic.container.admin.sdk.model.plugins.AdminParameter;

import java.util.Collection;
import java.util.HashMap;

/**
 * Admin Model connection for PJS servers
 */
public interface IPJSAdminModel {
	
	/**
	 * Returns information about servers for the watchdog
	 * @return Collection of MonitoredExtensionInfo
	 * @throws Exception
	 */
	Collection getMonitoredResourceInfoList() throws Exception;

	/**
	 * Returns the list of properties for the server instance
	 * @return the ServerInstanceInfo
	 * @throws Exception
	 */
    ServerInstanceInfo getServerInstanceInfo() throws Exception;

	/**
	 * Returns  a list of the properties for administration parameters
	 * @return HashMap<String, Object>
	 * @throws Exception
	 */
    HashMap getAdminParameters() throws Exception;

    /**
     * Update a property in the specified category of administration parameters
	 * @param category Category that the parameter to update belongs to
	 * @param parameter Property of the parameter to update
     * @param value New value
     * @throws Exception
     */
    void updateAdminParameter(String category, AdminParameter parameter, Object value) throws Exception;

	/**
	 * Returns the names of the associated service for the payload job server
	 * @return List of String
	 * @throws Exception
	 */
	Collection getHostedServiceNames() throws Exception;

	/**
	 * Returns information about process list of all services of this server instance
	 * @return Collection of PJSServiceInstanceInfo
	 * @throws Exception
	 */
	Collection getCurrentServiceActivities() throws Exception;

	/**
	 * Returns information about elapsed time history for a specified service
	 * @param serviceName Name of the service
	 * @return Array of double representing the elapsed time
	 * @throws Exception
	 */
	double[] getElapsedTimeHistory(String serviceName) throws Exception;

	/**
	 * Returns an array containing all the monitored packages name and information about them
	 * @return collection of ServiceRootScopeInfo
	 * @throws Exception
	 */
	Collection getAllProfilingInfo() throws Exception;

	/**
	 * Resets the profiling history of the server instance
	 * @throws Exception
	 */
	void resetProfilingHistory() throws Exception;
	
}
