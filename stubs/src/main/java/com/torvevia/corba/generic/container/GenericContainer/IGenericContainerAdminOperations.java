// Stand-in for the operations interface of the IGenericContainerAdmin interface of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the operations interface of the IGenericContainerAdmin IDL interface: the admin
 * view of a generic container server (plugins, sessions, parameters, metrics, activities, logs,
 * profiling, counters, memory and the other monitoring lists).
 */
public interface IGenericContainerAdminOperations {

    String getAdminVersion() throws GenericContainerException;

    ActivePluginInfo[] getSupportedPluginInfoList() throws GenericContainerException;

    WorkEntityDescriptor[] getSupportedServiceTypes(String pluginType) throws GenericContainerException;

    WorkEntityDescriptor[] getSupportedSessionTypes(String pluginType) throws GenericContainerException;

    ActiveWorkSessionInfo[] getActiveSessionInfoList(WorkEntityType type) throws GenericContainerException;

    ActiveWorkSessionInfo getActiveSessionInfo(WorkEntityType type, String sessionId) throws GenericContainerException;

    ActiveWorkServiceInfo getActiveServiceInfo(WorkEntityType type) throws GenericContainerException;

    PluginAdminParameter[] getPluginAdminParameters(String pluginType) throws GenericContainerException;

    PluginAdminParameter[] getContainerAdminParameters() throws GenericContainerException;

    PluginMetric[] getPluginMetrics(String pluginType) throws GenericContainerException;

    PluginMetric[] getContainerMetrics() throws GenericContainerException;

    ActivityProperty[] getPluginPropertes(String pluginType) throws GenericContainerException;

    ActivityProperty[] getEntityTypeProperties(WorkEntityType type) throws GenericContainerException;

    ActivityProperty[] getEntityProperties(WorkEntityType type, String entityId) throws GenericContainerException;

    ActivityStatus[] getCurrentActivityList() throws GenericContainerException;

    ActivityStatus[] getCurrentActivityListByEntityType(WorkEntityType type) throws GenericContainerException;

    ActivityStatus[] getCurrentActivityListByEntity(WorkEntityType type, String entityId)
            throws GenericContainerException;

    LogEntry[] getLogHistory() throws GenericContainerException;

    byte[] getConfigurationFile() throws GenericContainerException;

    PackageProfilingInfo[] getAllProfilingInfo() throws GenericContainerException;

    ClassProfilingInfo[] getPackageProfilingInfo(String packageName) throws GenericContainerException;

    ProfilingInfo[] getClassProfilingInfo(String packageName, String className) throws GenericContainerException;

    void resetProfilingHistory() throws GenericContainerException;

    double[] getElapsedTimeHistory(String methodPath) throws GenericContainerException;

    CounterMeasure[] getSupportedCounterList() throws GenericContainerException;

    CounterMeasureValues getCounterMeasureValueList(CounterMeasureSpec[] specs) throws GenericContainerException;

    LogFileDescriptor[] getLogFileList(byte[] remoteDirectory, boolean recursive) throws GenericContainerException;

    LogFileIteratorInfo openLogFile(LogFileDescriptor descriptor, int chunkSize) throws GenericContainerException;

    LogFileChunk getNextLogFileChunk(int iteratorId) throws GenericContainerException;

    void closeLogFile(int iteratorId) throws GenericContainerException;

    EntityAllocatorStatus getEntityAllocatorStatus(String pluginType, String entityType, String entityId, int flags)
            throws GenericContainerException;

    EntityAllocatorStatus[] getEntityAllocatorStatusListByEntityType(String pluginType, String entityType, int flags)
            throws GenericContainerException;

    EntityAllocatorStatus[] getEntityAllocatorStatusListByPluginType(String pluginType, int flags)
            throws GenericContainerException;

    EntityAllocatorStatus[] getAllEntityAllocatorStatusList(int flags) throws GenericContainerException;

    FailoverInfo getFailoverResourceInfoList() throws GenericContainerException;

    SchedulingTaskInfo[] getScheduledTasks() throws GenericContainerException;

    ActivityLogEntry[] getActivityLogEntryList() throws GenericContainerException;

    MonitoredExtensionEntry[] getMonitoredExtensionEntryList() throws GenericContainerException;

    InternalRepoAccessObjectInfo[] getInternalRepoAccessObjectList() throws GenericContainerException;
}
