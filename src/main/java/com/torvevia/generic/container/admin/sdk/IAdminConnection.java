package com.torvevia.generic.container.admin.sdk;

import com.torvevia.generic.container.admin.sdk.model.common.ClusterNodeInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceBaseSpec;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfoBase;
import com.torvevia.generic.container.admin.sdk.model.common.ServerMetricNames;
import com.torvevia.generic.container.admin.sdk.model.common.ServerParamNames;
import com.torvevia.generic.container.admin.sdk.model.common.ServerStatus;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceInfo;
import com.torvevia.generic.container.admin.sdk.model.common.UserSetting;
import com.torvevia.generic.container.admin.sdk.model.common.WebiAppSettings;
import com.torvevia.generic.container.admin.sdk.model.common.WebiServerInstanceSpec;

import java.util.Collection;
import java.util.HashMap;

/**
 * Admin Model SDK connection to a container
 * 	- Container instance management
 * 	- Access to the container
 * 	- Cluster Node management for container instances
 * 	- PJS server instances management
 */
public interface IAdminConnection {

	/*=========================== GENERAL PROPERTIES METHODS ===========================*/
	
	/**
	 * Returns the process Id of the application
	 * @return int
	 */
	int getId();

	/**
	 * Opens connection to a container
	 * @throws Exception
	 */
    void connect() throws Exception;

    /**
	 * Closes connection to a container
     * @throws Exception
	 */
    void disconnect() throws Exception;

    /**
     * Returns CMS used to access the logged in container
     * @return Name of the CMS
     */
	String getCms();
	
	/**
	 * Returns user used to access the logged in container
	 * @return User login
	 */
	String getUser();
	
    /**
     * Returns the name of the Admin Model cluster if there is one
     * @return Name of the Cluster
     */
    String getClusterName();

    /*=========================== CONTAINER MANAGEMENT METHODS ===========================*/
    
    	/**
		 * Returns info list of all servers configured for the cluster with corresponding status and pids
		 * @return list of ServerInstanceProcessInfo
		 * @throws Exception
		 */
		Collection getContainerServerInstanceInfoList() throws Exception;
		
		/**
		 * Returns the names of all server Instances configured for the Container
		 * @return list of String
		 * @throws Exception
		 */
		Collection getContainerServerInstanceNames() throws Exception;
		
		/**
		 * Returns info on a specified server instance for the cluster
		 * @param name Name of the server
		 * @return ServerInstanceProcessInfo
		 * @throws Exception
		 */
		ServerInstanceProcessInfo getContainerServerInstanceInfo(String name) throws Exception;


		/**
		 * Start the container server Instance with the specified name
		 * @param name Name of the server
		 * @throws Exception
		 */
		void startServer(String name) throws Exception;

		/**
		 * Shutdown the container server Instance with the specified name
		 * @param name Name of the server
		 * @param force If true, kill the process; otherwise use the recommended CORBA shutdown sequence
		 * @throws Exception
		 */
		void stopServer(String name, boolean force) throws Exception;
		
		/**
		 * Restart the container server Instance with the specified name
		 * @param name Name of the server
		 * @throws Exception
		 */
		void restartServer(String name) throws Exception;
		
		/**
		 * Enable the container server Instance with the specified name
		 * @param serverName Name of the server
		 * @throws Exception
		 */
		void enableServer(String serverName) throws Exception;
		
		/**
		 * Disable the container server Instance with the specified name
		 * @param serverName Name of the server
		 * @throws Exception
		 */
		void disableServer(String serverName) throws Exception;
		
		/**
		 * Delete the container server instance with the specified name
		 * @param serverName Name of the server
		 * @throws Exception
		 */
		void deleteServer(String serverName) throws Exception;
		
		/**
		 * Returns the status of a specified server instance
		 * @param serverName Name of the server
		 * @return ServerStatus
		 * @throws Exception
		 */
		ServerStatus getServerStatus(String serverName) throws Exception;
		
		/**
    	 * Returns a proxy to a server instance administration
    	 * @param serverName Name of the server
    	 * @param useSameUser Use the same credentials as the one used by the current application connection
    	 * @param allowNotRunning Whether a server that is not running is accepted
    	 * @return AdminModel
    	 * @throws Exception
    	 */
		IAdminModel getAdminModel(String serverName, boolean useSameUser, boolean allowNotRunning) throws Exception;
	
		/**
		 * Short form of getAdminModel(String, boolean, boolean). This interface leaves the values
		 * of useSameUser and allowNotRunning to the implementation. A caller that needs a
		 * particular credential choice, or must accept a server that is not running, should call
		 * the three-argument form. Unlike connectAdminModel, nothing here says a new connection is
		 * forced, so a default container admin model may be returned.
		 */
		IAdminModel getAdminModel(String name) throws Exception;
		
	 	/**
    	 * Returns a proxy to a server instance administration by forcing a new connection (do not accept default container admin model)
    	 * @param name Name of the server
    	 * @param useSameUser Use the same credentials as the one used by the current application connection
    	 * @return IAdminModel
    	 * @throws Exception
    	 */
		IAdminModel connectAdminModel(String name, boolean useSameUser) throws Exception;
    	

	/**
	 * Returns the Payload Job Service administration
	 * @return PJS manager
	 * @throws Exception
	 */
	IPJSManager getPJSManagement() throws Exception;

	
	/*=========================== CLUSTER MANAGEMENT METHODS ===========================*/

	  /**
	   * Returns a map of cluster nodes
	   * @return Map of ClusterNodeInfo
	   * @throws UnsupportedOperationException If the application is not in cluster mode
	   */
	  HashMap getClusterNodeInfoList() throws Exception;
	 
	  /**
	   * Returns the cluster node information for the specified node
	   * @param nodeId Id of the node
	   * @return ClusterNodeInfo
	   * @throws UnsupportedOperationException If the application is not in cluster mode
	   */
	  ClusterNodeInfo getClusterNodeInfo(int nodeId) throws Exception;


      
/*=========================== TO STUDY ===========================*/

	  ServerInstanceProcessInfoBase cloneServer(ServerInstanceBaseSpec serverInstance) throws Exception;
	
	  /**
	   * Creates a Web Intelligence server instance from its spec. cloneServer takes the base spec
	   * and returns ServerInstanceProcessInfoBase. This method instead returns the full
	   * ServerInstanceProcessInfo, the same type getContainerServerInstanceInfo returns, so the
	   * result can be used wherever a looked-up instance is expected.
	   */
	  ServerInstanceProcessInfo createWebiServerInstance(WebiServerInstanceSpec serverInstance) throws Exception;

	  
	  /**
	   * Returns the list of services handled by the container
	   * @return list of ServiceInfo
	   * @throws Exception
	   */
	  Collection getServiceDescriptions() throws Exception;

	  /**
	   * Returns the engine used for formulas executions
	   * @return formula engine
	   */
	  IFormulaEngine getFormulaEngine();

  	  /**
   	  * Returns the Web Intelligence application settings for this cluster
   	  * @return WebiAppSettings
   	  */
  	  WebiAppSettings getApplicationSettings() throws Exception;

	  /**
	   * Returns a collection of ServiceInfo provided by this container
	   * @return Collection of ServiceInfo
	   * @throws Exception
	   */
	  HashMap<String, ServiceInfo> getServiceInfoList() throws Exception;

	  /**
	   * Returns the descriptions of metric names
	   * @param metricNames Names of the metrics
	   * @return Collection of ServerMetricNames
	   * @throws Exception
	   */
	  Collection<ServerMetricNames> getServerMetricNames(String[] metricNames)
			  throws Exception;

	  /**
	   * Returns the descriptions of parameter names
	   * @param paramNames Names of the parameters
	   * @return Collection of ServerParamNames
	   * @throws Exception
	   */
	  Collection<ServerParamNames> getServerParamNames(String[] paramNames)
			  throws Exception;

	  /**
	   * Returns the settings of a particular user
	   * @param userLogin User login
	   * @return User settings
	   * @throws Exception
	   */
	  Collection<UserSetting> getUserSettings(String userLogin) throws Exception;
}
