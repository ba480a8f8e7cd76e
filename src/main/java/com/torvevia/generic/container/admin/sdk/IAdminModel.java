package com.torvevia.generic.container.admin.sdk;

import com.torvevia.generic.container.admin.sdk.model.commands.SupportedCommandInfo;
import com.torvevia.generic.container.admin.sdk.model.common.LogChunk;
import com.torvevia.generic.container.admin.sdk.model.common.LogFileInfo;
import com.torvevia.generic.container.admin.sdk.model.common.LogFileIterInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceInfo;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureResultValues;
import com.torvevia.generic.container.admin.sdk.model.memory.EntityMemoryStatus;
import com.torvevia.generic.container.admin.sdk.model.plugins.AdminParameter;
import com.torvevia.generic.container.admin.sdk.model.plugins.LoadedPluginInfo;
import com.torvevia.generic.container.admin.sdk.model.scheduling.SchedulingTaskInfo;
import com.torvevia.generic.container.admin.sdk.model.services.ServiceTypeInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.ServerFailoverInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionTypeInfo;

import java.util.Collection;
import java.util.HashMap;

/**
 * Admin model SDK connection to a server instance
 */
public interface IAdminModel {
	
	/*=========================== GENERAL PROPERTIES METHODS ===========================*/
	
	/**
	 * Returns the administration connection to the Admin Model SDK
	 * @return the CmsAdminConnection
	 */
	IAdminConnection getConnection();
	
	/**
	 * Returns the descriptive object that represents the server instance that this object is bound to
	 * @return ServerInstanceInfo
	 * @throws Exception
	 */
	ServerInstanceInfo getServerInstanceInfo() throws Exception;
	
	/**
	 * Returns the name of the server instance Admin is connected to
	 * @return Name of the server
	 */
	String getServerInstanceName();
	
	/**
	 * Returns the list of plugins installed in the server
	 * @return List of PluginInfo
	 */
	Collection getPluginInfoList();
	
	/**
	 * Gets information on a loaded plugin
	 * @param name Name of the plugin
	 * @return information on the loaded plugin
	 */
	LoadedPluginInfo getPluginInfo(String name);

	/**
	 * Update the command line for the server instance
	 * @param commandLine Command line
	 * @throws IllegalArgumentException If the command line is invalid.
	 */
	void updateServerInstanceCommandLine(String commandLine) throws Exception;

	
	/*=========================== PARAMETERS METHODS ===========================*/

	/**
	 * Returns a list of the properties for a category of administration parameters
	 * @param category Category of parameters to return
	 * @return HashMap of <String, Object>
	 * @throws Exception
	 */
	HashMap getAdminParameters(String category) throws Exception;
	
	/**
	 * Update a property from a specified category of administration parameters
	 * @param category Category to which parameter belongs to
	 * @param parameter Parameter to update
	 * @param value New value for parameter
	 * @throws Exception
	 */
	void updateAdminParameter(String category, AdminParameter parameter, Object value) throws Exception;
	
	/*=========================== CONTAINER METHODS ===========================*/

	/**
	 * Returns  a list of the properties for container administration parameters
	 * @return HashMap of AdminParameter
	 * @throws Exception
	 */
	HashMap getContainerAdminParameters() throws Exception;

	/**
	 * Returns a list of the metrics related to the container
	 * @return HashMap of Metric
	 * @throws Exception
	 */
	HashMap getContainerMetrics() throws Exception;

	/*=========================== DYNAMIC PROPERTY LIST METHODS ===========================*/

	/**
	 * Returns the metrics for a specified group (context specific)
	 * @param groupName Name of the group
	 * @return HashMap of <String, Object>
	 * @throws Exception
	 */
	HashMap getMetrics(String groupName) throws Exception; 

	/**
	 * Returns the properties for a loaded plugin
	 * @param plugin Name of the plugin
	 * @return HashMap of <String, Object>
	 * @throws Exception
	 */
	HashMap getPluginProperties(String plugin) throws Exception;

	/**
	 * Returns the entity instances existing for this entity type as well as the data members for the instances
	 * @param plugin Name of the entity type's plugin
	 * @param beanName Name of the entity type
	 * @return HashMap of <String, Object>
	 * @throws Exception
	 */
	HashMap getEntityTypeProperties(String plugin, String beanName) throws Exception;

	/**
	 * Returns the properties of a specific entity on the server instance
	 * @param entityType Type of entity
	 * @param entityId Id of the entity
	 * @param category Category of properties to return
	 * @return HashMap of <String, Object>
	 * @throws Exception
	 */
	HashMap getEntityProperties(String entityType, String entityId, String category) throws Exception;

	/**
	 * Removes a service
	 * @param service Service to remove
	 * @throws Exception
	 */
	void removeService(ServiceTypeInfo service) throws Exception;

	/*=========================== DEBUG METHODS ===========================*/

	/**
	 * Get activities counters for this type of service
	 * @param service Service to get activity on
	 * @return Collection of ServiceActivityInfo
	 * @throws Exception
	 */
	Collection getServiceActivities(ServiceTypeInfo service) throws Exception;
	
	/**
	 * Get the list of commands supported by that service
	 * @param service Service to get commands of
	 * @return Collection of SupportedCommandInfo
	 * @throws Exception
	 */
	Collection getServiceSupportedCommandList(ServiceTypeInfo service) throws Exception;

	/**
	 * Execute a command and return a document on it
	 * @param service Service on which the command is executed
	 * @param sc Command to execute
	 * @param paramDoc Parameters of the command
	 * @return Resulting document
	 * @throws Exception
	 */
	byte[] executeServiceCommand(ServiceTypeInfo service, SupportedCommandInfo sc, byte[] paramDoc) throws Exception;


	/*=========================== SESSION METHODS ===========================*/

	/**
	 * Search for a session using the specified session id
	 * @param sessionId Id of session to search for
	 * @return SessionInfo about the session
	 */
	SessionInfo findSession(String sessionId);

	/**
	 * Returns the list of existing root sessions
	 * @return List of RootSessiontInfo
	 */
	Collection getRootSessions();
	
	/**
	 * Create a new session of the specified type
	 * @return the unique identifier for the session
	 */
	String createNewSession(SessionTypeInfo sessiontType) throws Exception;
	
	/**
	 * Get activities performed for this session
	 * @param session Session to get activity on
	 * @return Collection of SessionActivityInfo
	 * @throws Exception
	 */
	Collection getSessionActivities(SessionInfo session) throws Exception;	

	/**
	 * Removes a session
 	 * @param session Session to remove
	 * @throws Exception
	 */
	void removeSession(SessionInfo session) throws Exception;
	
	/**
	 * Get the list of commands supported by that session
	 * @param session Session to get commands of
	 * @return Collection of SupportedCommandInfo
	 * @throws Exception
	 */
	Collection getSessionSupportedCommandList(SessionInfo session) throws Exception;

	/**
	 * Execute a command and return a document on it
	 * @param session Session on which the command is executed
	 * @param cmd Command to execute
	 * @param paramDoc Parameters of the command
	 * @return Resulting document
	 * @throws Exception
	 */
	byte[] executeSessionCommand(SessionInfo session, SupportedCommandInfo cmd, byte[] paramDoc) throws Exception;
	
	
	/*=========================== LOG METHODS ===========================*/
	
	/**
	 * Returns the list of log files available for download
	 * @return Collection of LogFileInfo
	 * @throws Exception
	 */
	Collection getLogFileList(final String logType) throws Exception;

	/**
	 * Open a log file	
	 * @param logFileInfo Log file to open
	 * @param chunkSize Maximum Chunk size (0 means do not use chunk)
	 * @return LogFileIterInfo
	 * @throws Exception 
	 */
	LogFileIterInfo openLogFile(LogFileInfo logFileInfo, int chunkSize) throws Exception;

	/**
	 * Return next log file chunk
	 * @param logIteratorId Id of the iteration
	 * @return LogChunk
	 * @throws Exception
	 */
	LogChunk getNextLogFileChunk(int logIteratorId) throws Exception;

	/**
	 * Close current log file iteration with specified id
	 * @param logIteratorId Id of the iteration to close
	 * @throws Exception
	 */
	void closeLogFile(int logIteratorId) throws Exception;

	/**
	 * Returns the log history of container
	 * @return Log history
	 * @throws Exception
	 */
	Collection getLogHistory() throws Exception;

	/*=========================== CONFIGURATION FILE METHODS ===========================*/

	/**
	 * Returns the container configuration file
	 * @return String representation of the container configuration file
	 * @throws Exception
	 */
	String getContainerConfigurationFile() throws Exception;
	
	/*=========================== PROFILING DATA METHODS ===========================*/

	/**
	 * Returns an array containing all the monitored packages name and information about them
	 * @return Collection of ProfilingInfo
	 * @throws Exception
	 */
	Collection getAllProfilingInfo() throws Exception;
	
	/**
	 * Returns information for a specified package
	 * @return Collection of ProfilingInfo
	 * @throws Exception
	 */
	Collection getPackageProfilingInfo(String packageName) throws Exception;

	/**
	 * Returns information for a specified class
	 * @return Collection of ProfilingInfo
	 * @throws Exception
	 */
	Collection getClassProfilingInfo(String packageName, String className) throws Exception;

	/**
	 * Resets the profiling history of the server instance
	 * @throws Exception
	 */
	void resetProfilingHistory() throws Exception;

	/**
	 * Returns the elapsed time history of this method
	 * @param scopeName Scope name of the method
	 * @return Array of double representing the elapsed time
	 * @throws Exception
	 */
	double[] getMethodElapsedTimeHistory(String scopeName) throws Exception;
	
	
	/*=========================== ACTIVITY METHODS ===========================*/

	/**
	 * Get the current activities of all services provided by server instance
	 * @return List of ServiceActivitySnapshot
	 * @throws Exception
	 */
	Collection getActivities() throws Exception;

	/*=========================== PERFORMANCE COUNTERS METHODS ===========================*/

	/**
	 * Get list of supported counter measures that are part of the performance counter map
	 * @return Collection of CounterMeasureInfo
	 * @throws Exception
	 */
	Collection getSupportedCounterMeasures() throws Exception;

	/**
	 * Get counter measure values from a collection of counter measure info
	 * @param counters Collection of CounterMeasureInfo
	 * @return CounterMeasureResultValues
	 * @throws Exception
	 */
	CounterMeasureResultValues getCounterMeasureValues(Collection counters) throws Exception;

	/**
	 * Get counter measure values from a collection of counter measure ids
	 * @param counterIds Counter ids to retrieve
	 * @return CounterMeasureResultValues
	 * @throws Exception
	 */
	CounterMeasureResultValues getCounterMeasureValuesFromIds(Collection counterIds) throws Exception;
	
	/*=========================== MEMORY METHODS ===========================*/

	/**
	 * Get the memory status of the provided session using the provided aggregation level
	 * @param session Provided session
	 * @param aggregationLevel Aggregation level used to retrieve information:
	 * 		- SESSION_MEMORY_AGLVL: Aggregate on Session information / Get Servers children that contains information of their own children
	 * 		- SESSION_TYPE_MEMORY_AGLVL: Aggregate on Session Type information / Get Servers children that contains information of their own children
	 * 		- PLUGIN_TYPE_MEMORY_AGLVL: Aggregate on Plugin information / Get Servers children that contains information of their own children
	 * 		- PLUGIN_INSTANCE_MEMORY_AGLVL: Aggregate on Plugin Instance information / Get Servers children that contains information of their own children
	 * @return EntityMemoryStatus
	 * @throws Exception
	 */
	EntityMemoryStatus getSessionMemoryStatus(SessionInfo session, int aggregationLevel) throws Exception;
	
	/**
	 * Memory status for every session of the given type. getSessionMemoryStatus returns one
	 * EntityMemoryStatus for one session, but this method returns a Collection. Its element type
	 * is not fixed by the raw signature, so callers must cast each entry. aggregationLevel is the
	 * same int parameter as in getSessionMemoryStatus, whose documentation lists the aggregation
	 * levels.
	 */
	Collection getSessionMemoryStatusBySessionType(SessionTypeInfo sessionType, int aggregationLevel) throws Exception;
	
	/**
	 * Same as the session-type form, but grouped by a loaded plugin. The argument is a
	 * LoadedPluginInfo, the type getPluginInfo returns, so a plugin name can be turned into this
	 * argument through that method. The result is also a raw Collection.
	 */
	Collection getSessionMemoryStatusByPluginType(LoadedPluginInfo plugin, int aggregationLevel) throws Exception;
	
	/**
	 * Memory status across the whole server instance, with no session or plugin filter; only the
	 * aggregation level is chosen. Like the two forms above, it returns a raw Collection whose
	 * entries the caller must cast.
	 */
	Collection getAllMemoryStatus(int aggregationLevel) throws Exception;
	
	
	/*=========================== TO STUDY ===========================*/

	/**
	 * Returns the set of repository connections that are used by this server instance
	 * @return List of RepoConnectionInfo
	 * @throws Exception
	 */
	Collection getRepoAccessInfoList() throws Exception;

	/*=========================== FAILOVER METHODS ===========================*/

	/**
	 * Returns information about servers for which we have failover management capabilities
	 * @return FailoverResourceInfo
	 * @throws Exception
	 */
	ServerFailoverInfo getFailoverResourceInfoList() throws Exception;
	
	
	/*=========================== MONITORING METHODS ===========================*/
	
	/**
	 * Returns information about a list of heartbeat resources being monitored by the Monitoring manager
	 * @return list of MonitoredExtensionsInfo
	 * @throws Exception
	 */
	Collection getMonitoredExtensionInfoList() throws Exception;

	/*=========================== SCHEDULING METHODS ===========================*/

	/**
	 * Returns the list of scheduling tasks
	 * @return List of SchedulingTaskInfo
	 * @throws Exception
	 */
	Collection<SchedulingTaskInfo> getSchedulingTaskinfoList() throws Exception;

	
	/*=========================== ACTIVITY LOG METHODS ===========================*/
	
	/**
	 * Returns the activity log entries
	 * @return History of activity log
	 * @throws Exception
	 */
	HashMap getActivityLogEntryList() throws Exception;	
}
