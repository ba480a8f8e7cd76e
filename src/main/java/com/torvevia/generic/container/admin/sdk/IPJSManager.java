package com.torvevia.generic.container.admin.sdk;

import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceBaseSpec;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfoBase;
import com.torvevia.generic.container.admin.sdk.pjs.PJSServerInfo;
import com.torvevia.generic.container.admin.sdk.pjs.PJSServerInstanceSpec;

import java.util.Collection;

/**
 * PJS server instances management from a container
 */
public interface IPJSManager {

	/**
	 * Return a collection of PJSServerInfo for PJS servers installed on current container
	 * @return Collection of PJSServerInfo
	 * @throws Exception
	 */
	Collection getPJSServerInfoList() throws Exception;

	/**
	 * Return a collection of PJSServerInfo for the list of specified servers
	 * @param servers collection of servers names for which there's a need to retrieve information
	 * @return Collection of PJSServerInfo
	 * @throws Exception
	 */
	Collection getPJSServerInfoList(Collection servers) throws Exception;

	/**
	 * Return a PJSServerInfo with information for the specified PJS server
	 * @param serverName name of the server for which information is required
	 * @return PJSServerInfo containing the properties of the PJS server instance with that name
	 * @throws Exception
	 */
	PJSServerInfo getPJSServerInfo(String serverName) throws Exception;

	/**
	 * Start the PJS server instance with the specified name
	 * @param serverName Name of server 
	 * @throws Exception
	 */
	void startServer(String serverName) throws Exception;

	/**
	 * Shutdown the PJS server instance with the specified name
	 * @param serverName Name of the server 
	 * @param force If true, kill the process; otherwise use the recommended CORBA shutdown sequence
	 * @throws Exception
	 */
	void stopServer(String serverName, boolean force) throws Exception;
	
	/**
	 * Restart the PJS server instance with the specified name
	 * @param serverName Name of the server 
	 * @throws Exception
	 */
	void restartServer(String serverName) throws Exception;
	
	/**
	 * Enable the PJS server instance with the specified name
	 * @param serverName Name of server 
	 * @throws Exception
	 */
	void enableServer(String serverName) throws Exception;
	
	/**
	 * Disable the PJS server instance with the specified name
	 * @param serverName Name of server 
	 * @throws Exception
	 */
	void disableServer(String serverName) throws Exception;
	
	/**
	 * Delete the PJS server instance with the specified name
	 * @param serverName Name of server 
	 * @throws Exception
	 */
	void deleteServer(String serverName) throws Exception;
    
	/**
	 * Creates a new copy of the payload server instance using the 
	 * specified server instance creation info
	 * @param serverInstance Parameters of the server to copy
	 * @return ServerInstanceProcessInfoBase
	 * @throws Exception
	 */
	ServerInstanceProcessInfoBase cloneServer(ServerInstanceBaseSpec serverInstance) throws Exception;
    
    /**
     * Creates a new payload server instance using the specified server 
     * instance creation info
     * @param serverInstance Parameters of the server to create
     * @return PJSServerInfo
     * @throws Exception
     */
    PJSServerInfo createPjsServerInstance(PJSServerInstanceSpec serverInstance) throws Exception;
    
    /**
     * Returns a proxy to the Admin Model application running within the specified container server instance
     * @param name Name of the server instance
     * @param forcingNewConnection Whether a new connection is forced
     * @return IPJSAdminModel
     * @throws Exception
     */
    IPJSAdminModel getAdminModel(String name, boolean forcingNewConnection) throws Exception;
    /**
     * Short form of getAdminModel(String, boolean). The value of forcingNewConnection it uses is
     * left to the implementation, so callers that need a fresh connection should pass true to the
     * two-argument form. This returns IPJSAdminModel, not the IAdminModel that
     * IAdminConnection.getAdminModel returns, so the two results cannot be swapped.
     */
    IPJSAdminModel getAdminModel(String name) throws Exception;
	
}
