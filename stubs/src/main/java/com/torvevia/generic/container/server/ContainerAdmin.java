// Part of the in-memory stand-in for the webi and pjs generic container servers: the admin interface.
package com.torvevia.generic.container.server;

import com.torvevia.corba.generic.container.GenericContainer.ActivePluginInfo;
import com.torvevia.corba.generic.container.GenericContainer.ActiveWorkServiceInfo;
import com.torvevia.corba.generic.container.GenericContainer.ActiveWorkSessionInfo;
import com.torvevia.corba.generic.container.GenericContainer.ActivityLogEntry;
import com.torvevia.corba.generic.container.GenericContainer.ActivityLogInfo;
import com.torvevia.corba.generic.container.GenericContainer.ActivityProperty;
import com.torvevia.corba.generic.container.GenericContainer.ActivityStatus;
import com.torvevia.corba.generic.container.GenericContainer.ChildProfilingInfo;
import com.torvevia.corba.generic.container.GenericContainer.ClassProfilingInfo;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasure;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureParam;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureParamSpec;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureParamValue;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureSpec;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureValue;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureValues;
import com.torvevia.corba.generic.container.GenericContainer.EntityAllocatorInfo;
import com.torvevia.corba.generic.container.GenericContainer.EntityAllocatorStatus;
import com.torvevia.corba.generic.container.GenericContainer.FailoverInfo;
import com.torvevia.corba.generic.container.GenericContainer.FailoverResourceInfo;
import com.torvevia.corba.generic.container.GenericContainer.FailoverSessionInfo;
import com.torvevia.corba.generic.container.GenericContainer.GenericContainerException;
import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdminOperations;
import com.torvevia.corba.generic.container.GenericContainer.InternalRepoAccessObjectInfo;
import com.torvevia.corba.generic.container.GenericContainer.InternalUserSessionInfo;
import com.torvevia.corba.generic.container.GenericContainer.LogEntry;
import com.torvevia.corba.generic.container.GenericContainer.LogFileChunk;
import com.torvevia.corba.generic.container.GenericContainer.LogFileDescriptor;
import com.torvevia.corba.generic.container.GenericContainer.LogFileIteratorInfo;
import com.torvevia.corba.generic.container.GenericContainer.MonitoredExtensionEntry;
import com.torvevia.corba.generic.container.GenericContainer.PackageProfilingInfo;
import com.torvevia.corba.generic.container.GenericContainer.PluginAdminParameter;
import com.torvevia.corba.generic.container.GenericContainer.PluginMetric;
import com.torvevia.corba.generic.container.GenericContainer.ProfilingInfo;
import com.torvevia.corba.generic.container.GenericContainer.RepoAccessParam;
import com.torvevia.corba.generic.container.GenericContainer.SchedulingTaskInfo;
import com.torvevia.corba.generic.container.GenericContainer.SessionDependency;
import com.torvevia.corba.generic.container.GenericContainer.SubCounterMeasure;
import com.torvevia.corba.generic.container.GenericContainer.WorkEntityDescriptor;
import com.torvevia.corba.generic.container.GenericContainer.WorkEntityType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Part of the in-memory generic container server stand-in: its admin interface, answered from the
 * state the container holds.
 */
final class ContainerAdmin implements IGenericContainerAdminOperations {

    private static final String[] MEMORY_COUNTERS = { "Used (MB)", "Free (MB)", "Total (MB)", "Sessions data (bytes)" };
    private static final String[] CALL_COUNTERS = { "Count", "Cumulative time (ms)", "Average time (ms)" };
    private static final String[] ACTIVITY_COUNTERS = { "Running", "Logged" };
    private static final String[] TASK_COUNTERS = { "Waiting", "Running", "Done" };
    private static final String[] SERVER_COUNTERS = { "Number of users", "Number of active sessions",
            "Total number of sessions", "Number of swapped documents", "Number of client calls",
            "Virtual memory size (Mb)", "CPU usage (%)", "Cache size (Kb)" };
    private static final String CALL_PARAM = "Operation";

    private final ContainerServer _server;
    private final Map<Integer, LogFileReader> _logFiles = new HashMap<Integer, LogFileReader>();

    /** An open log file read chunk by chunk. */
    private static final class LogFileReader {
        final RandomAccessFile file;
        final int chunkSize;
        boolean done = false;

        LogFileReader(RandomAccessFile aFile, int aChunkSize) {
            file = aFile;
            chunkSize = aChunkSize;
        }
    }

    ContainerAdmin(ContainerServer server) {
        _server = server;
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static WorkEntityType type(String pluginType, String entityType) {
        WorkEntityType type = new WorkEntityType();
        type.pluginType = pluginType;
        type.entityType = entityType;
        return type;
    }

    private static ActivityProperty[] properties(Map<String, String> values) {
        ActivityProperty[] result = new ActivityProperty[values.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            result[i] = new ActivityProperty();
            result[i].name = utf8(entry.getKey());
            result[i].value = utf8(entry.getValue());
            i++;
        }
        return result;
    }

    private static PluginMetric metric(String name, Object value, int type) {
        PluginMetric metric = new PluginMetric();
        metric.name = utf8(name);
        metric.value = utf8(String.valueOf(value));
        metric.type = type;
        return metric;
    }

    // ---------------------------------------------------------------- plugins, services, sessions

    public String getAdminVersion() {
        return ContainerServer.ADMIN_VERSION;
    }

    public ActivePluginInfo[] getSupportedPluginInfoList() {
        synchronized (_server) {
            List<ActivePluginInfo> result = new ArrayList<ActivePluginInfo>();
            for (ContainerServer.Plugin plugin : _server._plugins.values()) {
                ActivePluginInfo info = new ActivePluginInfo();
                info.pluginName = plugin.name;
                info.serviceName = plugin.serviceName;
                result.add(info);
            }
            return result.toArray(new ActivePluginInfo[0]);
        }
    }

    private WorkEntityDescriptor[] descriptors(String pluginType, List<String> entityTypes) {
        WorkEntityDescriptor[] result = new WorkEntityDescriptor[entityTypes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new WorkEntityDescriptor();
            result[i].type = type(pluginType, entityTypes.get(i));
            result[i].name = entityTypes.get(i);
        }
        return result;
    }

    public WorkEntityDescriptor[] getSupportedServiceTypes(String pluginType) throws GenericContainerException {
        return descriptors(pluginType, _server.getPlugin(pluginType).serviceTypes);
    }

    public WorkEntityDescriptor[] getSupportedSessionTypes(String pluginType) throws GenericContainerException {
        return descriptors(pluginType, _server.getPlugin(pluginType).sessionTypes);
    }

    private ActiveWorkSessionInfo sessionInfo(ContainerServer.Session session) {
        ActiveWorkSessionInfo info = new ActiveWorkSessionInfo();
        info.sessionId = session.id;
        info.parentSessionId = session.parentId;
        info.type = type(session.pluginType, session.entityType);
        info.dependencies = new SessionDependency[session.dependencies.size()];
        int i = 0;
        for (Map.Entry<String, String> dependency : session.dependencies.entrySet()) {
            info.dependencies[i] = new SessionDependency();
            info.dependencies[i].sessionId = dependency.getKey();
            info.dependencies[i].dependencyName = dependency.getValue();
            i++;
        }
        return info;
    }

    public ActiveWorkSessionInfo[] getActiveSessionInfoList(WorkEntityType type) {
        synchronized (_server) {
            List<ActiveWorkSessionInfo> result = new ArrayList<ActiveWorkSessionInfo>();
            for (ContainerServer.Session session : _server._sessions.values()) {
                if (session.pluginType.equals(type.pluginType) && session.entityType.equals(type.entityType)) {
                    result.add(sessionInfo(session));
                }
            }
            return result.toArray(new ActiveWorkSessionInfo[0]);
        }
    }

    private ContainerServer.Session session(WorkEntityType type, String sessionId) throws GenericContainerException {
        ContainerServer.Session session = _server.getSession(sessionId);
        if (!session.pluginType.equals(type.pluginType) || !session.entityType.equals(type.entityType)) {
            throw new GenericContainerException("session " + sessionId + " is not of type " + type.entityType);
        }
        return session;
    }

    public ActiveWorkSessionInfo getActiveSessionInfo(WorkEntityType type, String sessionId)
            throws GenericContainerException {
        synchronized (_server) {
            return sessionInfo(session(type, sessionId));
        }
    }

    public ActiveWorkServiceInfo getActiveServiceInfo(WorkEntityType type) throws GenericContainerException {
        if (!_server.getPlugin(type.pluginType).loadedServices.contains(type.entityType)) {
            throw new GenericContainerException("service " + type.entityType + " is not active");
        }
        ActiveWorkServiceInfo info = new ActiveWorkServiceInfo();
        info.type = type(type.pluginType, type.entityType);
        return info;
    }

    // ---------------------------------------------------------------- parameters, metrics, properties

    private PluginAdminParameter[] parameters(Map<String, ContainerServer.Param> params, String pluginType) {
        synchronized (_server) {
            PluginAdminParameter[] result = new PluginAdminParameter[params.size()];
            int i = 0;
            for (Map.Entry<String, ContainerServer.Param> entry : params.entrySet()) {
                result[i] = new PluginAdminParameter();
                result[i].name = utf8(entry.getKey());
                result[i].value = utf8(entry.getValue().value);
                result[i].type = entry.getValue().type;
                result[i].pluginType = pluginType;
                result[i].isManaged = entry.getValue().managed;
                i++;
            }
            return result;
        }
    }

    public PluginAdminParameter[] getPluginAdminParameters(String pluginType) throws GenericContainerException {
        return parameters(_server.getPlugin(pluginType).params, pluginType);
    }

    public PluginAdminParameter[] getContainerAdminParameters() {
        return parameters(_server._containerParams, "");
    }

    public PluginMetric[] getPluginMetrics(String pluginType) throws GenericContainerException {
        ContainerServer.Plugin plugin = _server.getPlugin(pluginType);
        synchronized (_server) {
            List<PluginMetric> result = new ArrayList<PluginMetric>();
            result.add(metric("LoadedServices", Integer.valueOf(plugin.loadedServices.size()),
                    ContainerServer.TYPE_INTEGER));
            long data = 0;
            for (String sessionType : plugin.sessionTypes) {
                int count = 0;
                for (ContainerServer.Session session : _server._sessions.values()) {
                    if (session.pluginType.equals(pluginType) && session.entityType.equals(sessionType)) {
                        count++;
                        data += session.memoryUsed();
                    }
                }
                result.add(metric(sessionType + " Sessions", Integer.valueOf(count), ContainerServer.TYPE_INTEGER));
            }
            result.add(metric("CommandsExecuted", Integer.valueOf(plugin.commandCount), ContainerServer.TYPE_INTEGER));
            result.add(metric("SessionsData (KB)", Double.valueOf(data / 1024.0), ContainerServer.TYPE_DOUBLE));
            return result.toArray(new PluginMetric[0]);
        }
    }

    public PluginMetric[] getContainerMetrics() {
        Runtime runtime = Runtime.getRuntime();
        synchronized (_server) {
            List<PluginMetric> result = new ArrayList<PluginMetric>();
            result.add(metric("ActiveSessions", Integer.valueOf(_server._sessions.size()), ContainerServer.TYPE_INTEGER));
            result.add(metric("CreatedSessions", Integer.valueOf(_server._createdSessions), ContainerServer.TYPE_INTEGER));
            result.add(metric("RemovedSessions", Integer.valueOf(_server._removedSessions), ContainerServer.TYPE_INTEGER));
            result.add(metric("RunningActivities", Integer.valueOf(_server._activities.size()),
                    ContainerServer.TYPE_INTEGER));
            result.add(metric("AdminCalls", Integer.valueOf(_server._adminCalls), ContainerServer.TYPE_INTEGER));
            result.add(metric("Uptime (s)", Long.valueOf((System.currentTimeMillis() - _server._startTime) / 1000),
                    ContainerServer.TYPE_INTEGER));
            result.add(metric("UsedMemory (MB)", Double.valueOf((runtime.totalMemory() - runtime.freeMemory())
                    / 1048576.0), ContainerServer.TYPE_DOUBLE));
            result.add(metric("MaxMemory (MB)", Double.valueOf(runtime.maxMemory() / 1048576.0),
                    ContainerServer.TYPE_DOUBLE));
            result.add(metric("ThreadCount", Integer.valueOf(Thread.activeCount()), ContainerServer.TYPE_INTEGER));
            result.add(metric("ProfilingEnabled", Boolean.valueOf(_server.isProfiling()), ContainerServer.TYPE_BOOLEAN));
            return result.toArray(new PluginMetric[0]);
        }
    }

    public ActivityProperty[] getPluginPropertes(String pluginType) throws GenericContainerException {
        ContainerServer.Plugin plugin = _server.getPlugin(pluginType);
        synchronized (_server) {
            Map<String, String> values = new LinkedHashMap<String, String>();
            values.put("ServiceName", plugin.serviceName);
            values.put("ServiceTypes", String.join(",", plugin.serviceTypes));
            values.put("SessionTypes", String.join(",", plugin.sessionTypes));
            values.put("ActiveServices", String.join(",", plugin.loadedServices));
            return properties(values);
        }
    }

    public ActivityProperty[] getEntityTypeProperties(WorkEntityType type) throws GenericContainerException {
        ContainerServer.Plugin plugin = _server.getPlugin(type.pluginType);
        synchronized (_server) {
            Map<String, String> values = new LinkedHashMap<String, String>();
            values.put("Plugin", plugin.name);
            if (plugin.serviceTypes.contains(type.entityType)) {
                values.put("Kind", "service");
                values.put("Active", String.valueOf(plugin.loadedServices.contains(type.entityType)));
            } else if (plugin.sessionTypes.contains(type.entityType)) {
                values.put("Kind", "session");
                values.put("Sessions", String.valueOf(getActiveSessionInfoList(type).length));
            } else {
                throw new GenericContainerException("unknown entity type " + type.entityType);
            }
            return properties(values);
        }
    }

    public ActivityProperty[] getEntityProperties(WorkEntityType type, String entityId)
            throws GenericContainerException {
        synchronized (_server) {
            ContainerServer.Session session = session(type, entityId);
            Map<String, String> values = new LinkedHashMap<String, String>();
            values.put("Id", session.id);
            values.put("Type", session.entityType);
            values.put("Parent", session.parentId);
            values.put("Created", new Date(session.created).toString());
            values.put("Dependencies", String.valueOf(session.dependencies.size()));
            values.put("DataEntries", String.valueOf(session.data.size()));
            values.put("DataSize", String.valueOf(session.memoryUsed()));
            values.putAll(session.properties);
            return properties(values);
        }
    }

    // ---------------------------------------------------------------- activities and logs

    static ActivityStatus status(ContainerServer.Activity activity) {
        ActivityStatus status = new ActivityStatus();
        status.id = activity.id;
        status.pluginType = activity.pluginType;
        status.entityType = activity.entityType;
        status.entityId = activity.entityId;
        status.className = activity.className;
        status.methodName = activity.methodName;
        status.startTime = activity.start;
        status.elapsedTime = System.currentTimeMillis() - activity.start;
        status.properties = properties(activity.properties);
        return status;
    }

    private ActivityStatus[] activities(String pluginType, String entityType, String entityId) {
        synchronized (_server) {
            List<ActivityStatus> result = new ArrayList<ActivityStatus>();
            for (ContainerServer.Activity activity : _server._activities.values()) {
                if ((pluginType == null || activity.pluginType.equals(pluginType))
                        && (entityType == null || activity.entityType.equals(entityType))
                        && (entityId == null || activity.entityId.equals(entityId))) {
                    result.add(status(activity));
                }
            }
            return result.toArray(new ActivityStatus[0]);
        }
    }

    public ActivityStatus[] getCurrentActivityList() {
        return activities(null, null, null);
    }

    public ActivityStatus[] getCurrentActivityListByEntityType(WorkEntityType type) {
        return activities(type.pluginType, type.entityType, null);
    }

    public ActivityStatus[] getCurrentActivityListByEntity(WorkEntityType type, String entityId) {
        return activities(type.pluginType, type.entityType, entityId);
    }

    public LogEntry[] getLogHistory() {
        synchronized (_server) {
            return _server._logHistory.toArray(new LogEntry[0]);
        }
    }

    public byte[] getConfigurationFile() {
        synchronized (_server) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            xml.append("<GenericContainer name=\"").append(escape(_server._name)).append("\" kind=\"")
                    .append(_server._kind).append("\" version=\"").append(ContainerServer.ADMIN_VERSION).append("\">\n");
            appendParameters(xml, _server._containerParams, "  ");
            for (ContainerServer.Plugin plugin : _server._plugins.values()) {
                xml.append("  <Plugin name=\"").append(escape(plugin.name)).append("\" service=\"")
                        .append(escape(plugin.serviceName)).append("\">\n");
                for (String serviceType : plugin.serviceTypes) {
                    xml.append("    <ServiceType name=\"").append(escape(serviceType)).append("\"/>\n");
                }
                for (String sessionType : plugin.sessionTypes) {
                    xml.append("    <SessionType name=\"").append(escape(sessionType)).append("\"/>\n");
                }
                appendParameters(xml, plugin.params, "    ");
                xml.append("  </Plugin>\n");
            }
            for (String service : _server._hostedServices) {
                xml.append("  <HostedService name=\"").append(escape(service)).append("\"/>\n");
            }
            xml.append("</GenericContainer>\n");
            return utf8(xml.toString());
        }
    }

    private static void appendParameters(StringBuilder xml, Map<String, ContainerServer.Param> params, String indent) {
        for (Map.Entry<String, ContainerServer.Param> entry : params.entrySet()) {
            xml.append(indent).append("<Parameter name=\"").append(escape(entry.getKey())).append("\" type=\"")
                    .append(entry.getValue().type).append("\" managed=\"").append(entry.getValue().managed)
                    .append("\">").append(escape(entry.getValue().value)).append("</Parameter>\n");
        }
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- profiling

    private static void fill(Profiler.Node node, ProfilingInfo info) {
        info.methodName = node.name;
        info.minTime = node.minTime;
        info.maxTime = node.maxTime;
        info.averageTime = node.averageTime();
        info.cumulativeTime = node.cumulativeTime;
        info.count = node.count;
        info.children = children(node);
    }

    private static ChildProfilingInfo[] children(Profiler.Node node) {
        List<Profiler.Node> nodes = node.childList();
        ChildProfilingInfo[] result = new ChildProfilingInfo[nodes.size()];
        for (int i = 0; i < result.length; i++) {
            Profiler.Node child = nodes.get(i);
            result[i] = new ChildProfilingInfo();
            result[i].methodName = child.name;
            result[i].minTime = child.minTime;
            result[i].maxTime = child.maxTime;
            result[i].averageTime = child.averageTime();
            result[i].cumulativeTime = child.cumulativeTime;
            result[i].count = child.count;
            result[i].children = children(child);
        }
        return result;
    }

    private static ProfilingInfo[] methods(Profiler.Node classNode) {
        List<Profiler.Node> nodes = classNode.childList();
        ProfilingInfo[] result = new ProfilingInfo[nodes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new ProfilingInfo();
            fill(nodes.get(i), result[i]);
        }
        return result;
    }

    private static ClassProfilingInfo[] classes(Profiler.Node packageNode) {
        List<Profiler.Node> nodes = packageNode.childList();
        ClassProfilingInfo[] result = new ClassProfilingInfo[nodes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new ClassProfilingInfo();
            result[i].className = nodes.get(i).name;
            result[i].profilingInfo = methods(nodes.get(i));
        }
        return result;
    }

    public PackageProfilingInfo[] getAllProfilingInfo() {
        List<Profiler.Node> nodes = _server._profiler.getPackages();
        PackageProfilingInfo[] result = new PackageProfilingInfo[nodes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new PackageProfilingInfo();
            result[i].packageName = nodes.get(i).name;
            result[i].profilingInfo = classes(nodes.get(i));
        }
        return result;
    }

    public ClassProfilingInfo[] getPackageProfilingInfo(String packageName) {
        Profiler.Node node = _server._profiler.getPackage(packageName);
        return (node == null) ? new ClassProfilingInfo[0] : classes(node);
    }

    public ProfilingInfo[] getClassProfilingInfo(String packageName, String className) {
        Profiler.Node node = _server._profiler.getPackage(packageName);
        if (node == null) {
            return new ProfilingInfo[0];
        }
        for (Profiler.Node classNode : node.childList()) {
            if (classNode.name.equals(className)) {
                return methods(classNode);
            }
        }
        return new ProfilingInfo[0];
    }

    public void resetProfilingHistory() {
        _server._profiler.reset();
    }

    public double[] getElapsedTimeHistory(String methodPath) {
        return _server._profiler.getHistory(methodPath);
    }

    // ---------------------------------------------------------------- counters

    private static SubCounterMeasure[] subCounters(List<String> names) {
        SubCounterMeasure[] result = new SubCounterMeasure[names.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new SubCounterMeasure();
            result[i].subCounterId = i + 1;
            result[i].subCounterName = utf8(names.get(i));
        }
        return result;
    }

    private static CounterMeasure counter(int id, String name, List<String> subCounterNames) {
        CounterMeasure counter = new CounterMeasure();
        counter.counterId = id;
        counter.counterName = utf8(name);
        counter.needParams = false;
        counter.subCounterList = subCounters(subCounterNames);
        counter.paramList = new CounterMeasureParam[0];
        return counter;
    }

    private List<String> sessionTypes() {
        synchronized (_server) {
            List<String> types = new ArrayList<String>();
            for (ContainerServer.Plugin plugin : _server._plugins.values()) {
                types.addAll(plugin.sessionTypes);
            }
            return types;
        }
    }

    public CounterMeasure[] getSupportedCounterList() {
        CounterMeasure calls = counter(3, "Calls", List.of(CALL_COUNTERS));
        calls.needParams = true;
        CounterMeasureParam param = new CounterMeasureParam();
        param.name = utf8(CALL_PARAM);
        param.isConstrained = true;
        param.isMonoValue = false;
        List<String> operations = ContainerServer.operationNames();
        param.listOfValues = new CounterMeasureParamValue[operations.size()];
        for (int i = 0; i < operations.size(); i++) {
            param.listOfValues[i] = new CounterMeasureParamValue();
            param.listOfValues[i].value = utf8(operations.get(i));
        }
        calls.paramList = new CounterMeasureParam[] { param };
        return new CounterMeasure[] { counter(1, "Sessions", sessionTypes()),
                counter(2, "Memory", List.of(MEMORY_COUNTERS)), calls,
                counter(4, "Activities", List.of(ACTIVITY_COUNTERS)), counter(5, "Scheduled tasks", List.of(TASK_COUNTERS)),
                counter(6, "Server", List.of(SERVER_COUNTERS)) };
    }

    private static CounterMeasureValue value(int counterId, int subCounterId, double measure, int extraId,
            String extraName) {
        CounterMeasureValue value = new CounterMeasureValue();
        value.counterId = counterId;
        value.subCounterId = subCounterId;
        value.counterValue = measure;
        value.subCounterExtraId = extraId;
        value.subCounterExtraName = extraName;
        return value;
    }

    public CounterMeasureValues getCounterMeasureValueList(CounterMeasureSpec[] specs) throws GenericContainerException {
        CounterMeasure[] supported = getSupportedCounterList();
        List<CounterMeasureValue> values = new ArrayList<CounterMeasureValue>();
        ActivityStatus[] activities = new ActivityStatus[0];
        for (CounterMeasureSpec spec : specs) {
            if (spec.counterId < 1 || spec.counterId > supported.length) {
                throw new GenericContainerException("unknown counter " + spec.counterId);
            }
            int subCount = supported[spec.counterId - 1].subCounterList.length;
            List<Integer> subIds = new ArrayList<Integer>();
            for (SubCounterMeasure sub : spec.subCounterIds) {
                if (sub.subCounterId < 1 || sub.subCounterId > subCount) {
                    throw new GenericContainerException("unknown sub-counter " + sub.subCounterId + " of counter "
                            + spec.counterId);
                }
                subIds.add(Integer.valueOf(sub.subCounterId));
            }
            if (subIds.isEmpty()) {
                for (int i = 1; i <= subCount; i++) {
                    subIds.add(Integer.valueOf(i));
                }
            }
            if (spec.counterId == 3) {
                List<String> operations = ContainerServer.operationNames();
                List<String> requested = new ArrayList<String>();
                for (CounterMeasureParamSpec param : spec.paramValues) {
                    if (!CALL_PARAM.equals(text(param.name))) {
                        throw new GenericContainerException("unknown parameter " + text(param.name));
                    }
                    for (CounterMeasureParamValue paramValue : param.values) {
                        if (!operations.contains(text(paramValue.value))) {
                            throw new GenericContainerException("unknown operation " + text(paramValue.value));
                        }
                        requested.add(text(paramValue.value));
                    }
                }
                if (requested.isEmpty()) {
                    requested = operations;
                }
                for (String operation : requested) {
                    double[] totals = _server._profiler.getMethodTotals(operation);
                    for (Integer subId : subIds) {
                        double measure = (subId.intValue() == 1) ? totals[0] : (subId.intValue() == 2) ? totals[1]
                                : (totals[0] == 0 ? 0.0 : totals[1] / totals[0]);
                        values.add(value(3, subId.intValue(), measure, operations.indexOf(operation), operation));
                    }
                }
                continue;
            }
            for (Integer subId : subIds) {
                values.add(value(spec.counterId, subId.intValue(), measure(spec.counterId, subId.intValue()), 0, ""));
            }
            if (spec.counterId == 4) {
                activities = getCurrentActivityList();
            }
        }
        CounterMeasureValues result = new CounterMeasureValues();
        result.counterValueList = values.toArray(new CounterMeasureValue[0]);
        result.activityList = activities;
        return result;
    }

    private double measure(int counterId, int subCounterId) {
        Runtime runtime = Runtime.getRuntime();
        synchronized (_server) {
            switch (counterId) {
            case 1: {
                String sessionType = sessionTypes().get(subCounterId - 1);
                int count = 0;
                for (ContainerServer.Session session : _server._sessions.values()) {
                    if (session.entityType.equals(sessionType)) {
                        count++;
                    }
                }
                return count;
            }
            case 2: {
                if (subCounterId == 4) {
                    return sessionsData();
                }
                long bytes = (subCounterId == 1) ? runtime.totalMemory() - runtime.freeMemory()
                        : (subCounterId == 2) ? runtime.freeMemory() : runtime.totalMemory();
                return bytes / 1048576.0;
            }
            case 4:
                return (subCounterId == 1) ? _server._activities.size() : _server._activityLog.size();
            case 6:
                return serverMeasure(subCounterId, runtime);
            default: {
                int count = 0;
                for (ContainerServer.Task task : _server._tasks) {
                    if (task.status == subCounterId - 1) {
                        count++;
                    }
                }
                return count;
            }
            }
        }
    }

    /** The server-wide measures: users are the root sessions, nothing is swapped, the cache is the sessions' data. */
    private double serverMeasure(int subCounterId, Runtime runtime) {
        switch (subCounterId) {
        case 1: {
            int roots = 0;
            for (ContainerServer.Session session : _server._sessions.values()) {
                roots += session.parentId.length() == 0 ? 1 : 0;
            }
            return roots;
        }
        case 2:
            return _server._sessions.size();
        case 3:
            return _server._createdSessions;
        case 4:
            return 0;
        case 5:
            return _server._activities.size();
        case 6:
            return runtime.totalMemory() / 1048576.0;
        case 7:
            return Math.max(0.0, ((com.sun.management.OperatingSystemMXBean) java.lang.management.ManagementFactory
                    .getOperatingSystemMXBean()).getProcessCpuLoad() * 100);
        default:
            return sessionsData() / 1024.0;
        }
    }

    /** The bytes of data that all sessions hold. */
    private long sessionsData() {
        long data = 0;
        for (ContainerServer.Session session : _server._sessions.values()) {
            data += session.memoryUsed();
        }
        return data;
    }

    // ---------------------------------------------------------------- log files

    public LogFileDescriptor[] getLogFileList(byte[] fileNameFilter, boolean recursive) throws GenericContainerException {
        File dir = _server.getLogDirectory();
        String filter = text(fileNameFilter).trim();
        PathMatcher matcher = filter.length() == 0 ? null : FileSystems.getDefault().getPathMatcher("glob:" + filter);
        List<LogFileDescriptor> result = new ArrayList<LogFileDescriptor>();
        if (!dir.isDirectory()) {
            return new LogFileDescriptor[0];
        }
        try (Stream<Path> files = Files.walk(dir.toPath(), recursive ? Integer.MAX_VALUE : 1)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                File file = path.toFile();
                if (!file.isFile() || (matcher != null && !matcher.matches(path.getFileName()))) {
                    continue;
                }
                LogFileDescriptor descriptor = new LogFileDescriptor();
                descriptor.remoteLogDir = utf8(dir.getPath());
                descriptor.logFileName = utf8(dir.toPath().relativize(path).toString());
                descriptor.fileSize = (int) file.length();
                descriptor.lastUpdateTime = (int) (file.lastModified() / 1000);
                result.add(descriptor);
            }
        } catch (IOException e) {
            throw new GenericContainerException("cannot list " + dir + ": " + e.getMessage());
        }
        return result.toArray(new LogFileDescriptor[0]);
    }

    public LogFileIteratorInfo openLogFile(LogFileDescriptor descriptor, int chunkSize) throws GenericContainerException {
        if (chunkSize <= 0) {
            throw new GenericContainerException("invalid chunk size " + chunkSize);
        }
        File file = new File(_server.getLogDirectory(), text(descriptor.logFileName));
        try {
            RandomAccessFile input = new RandomAccessFile(file, "r");
            LogFileIteratorInfo info = new LogFileIteratorInfo();
            info.iteratorId = _server.nextId();
            info.fileSize = (int) input.length();
            synchronized (_logFiles) {
                _logFiles.put(Integer.valueOf(info.iteratorId), new LogFileReader(input, chunkSize));
            }
            return info;
        } catch (IOException e) {
            throw new GenericContainerException("cannot open " + file + ": " + e.getMessage());
        }
    }

    private LogFileReader reader(int iteratorId) throws GenericContainerException {
        synchronized (_logFiles) {
            LogFileReader reader = _logFiles.get(Integer.valueOf(iteratorId));
            if (reader == null) {
                throw new GenericContainerException("unknown log file iterator " + iteratorId);
            }
            return reader;
        }
    }

    public LogFileChunk getNextLogFileChunk(int iteratorId) throws GenericContainerException {
        LogFileReader reader = reader(iteratorId);
        synchronized (reader) {
            if (reader.done) {
                return null;
            }
            try {
                long remaining = reader.file.length() - reader.file.getFilePointer();
                byte[] bytes = new byte[(int) Math.max(0, Math.min(reader.chunkSize, remaining))];
                reader.file.readFully(bytes);
                LogFileChunk chunk = new LogFileChunk();
                chunk.chunk = bytes;
                chunk.isLastChunk = reader.file.getFilePointer() >= reader.file.length();
                reader.done = chunk.isLastChunk;
                return chunk;
            } catch (IOException e) {
                throw new GenericContainerException("cannot read log file: " + e.getMessage());
            }
        }
    }

    public void closeLogFile(int iteratorId) throws GenericContainerException {
        LogFileReader reader = reader(iteratorId);
        synchronized (_logFiles) {
            _logFiles.remove(Integer.valueOf(iteratorId));
        }
        try {
            reader.file.close();
        } catch (IOException e) {
            throw new GenericContainerException("cannot close log file: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- memory

    private EntityAllocatorInfo allocator(ContainerServer.Session session, int depth) {
        EntityAllocatorInfo info = new EntityAllocatorInfo();
        info.allocName = session.entityType + " " + session.id;
        info.duration = (System.currentTimeMillis() - session.created) / 1000.0;
        info.selfPeak = session.memoryPeak;
        info.memoryUsed = session.memoryUsed();
        info.memoryCumul = session.memoryCumul;
        info.allocCount = session.data.size();
        info.allocCumul = session.allocCumul;
        info.leakCount = 0;
        info.leakSize = 0;
        List<EntityAllocatorInfo> children = new ArrayList<EntityAllocatorInfo>();
        for (String childId : session.dependencies.keySet()) {
            EntityAllocatorInfo child = allocator(_server._sessions.get(childId), depth - 1);
            info.memoryUsed += child.memoryUsed;
            info.memoryCumul += child.memoryCumul;
            info.allocCount += child.allocCount;
            info.allocCumul += child.allocCumul;
            children.add(child);
        }
        for (Map.Entry<String, byte[]> entry : session.data.entrySet()) {
            EntityAllocatorInfo child = new EntityAllocatorInfo();
            child.allocName = entry.getKey();
            child.duration = info.duration;
            child.selfPeak = child.memoryPeak = child.memoryUsed = child.memoryCumul = entry.getValue().length;
            child.allocCount = child.allocCumul = 1;
            child.allocChildren = new EntityAllocatorInfo[0];
            children.add(child);
        }
        info.memoryPeak = Math.max(info.selfPeak, info.memoryUsed);
        info.allocChildren = (depth > 0) ? children.toArray(new EntityAllocatorInfo[0]) : new EntityAllocatorInfo[0];
        return info;
    }

    private EntityAllocatorStatus allocatorStatus(ContainerServer.Session session, int depth) {
        EntityAllocatorStatus status = new EntityAllocatorStatus();
        status.pluginType = session.pluginType;
        status.entityType = session.entityType;
        status.entityId = session.id;
        status.allocInfo = allocator(session, depth);
        status.properties = properties(session.properties);
        return status;
    }

    public EntityAllocatorStatus getEntityAllocatorStatus(String pluginType, String entityType, String entityId,
            int flags) throws GenericContainerException {
        synchronized (_server) {
            return allocatorStatus(session(type(pluginType, entityType), entityId), flags);
        }
    }

    private EntityAllocatorStatus[] allocatorStatuses(String pluginType, String entityType, int flags) {
        synchronized (_server) {
            List<EntityAllocatorStatus> result = new ArrayList<EntityAllocatorStatus>();
            for (ContainerServer.Session session : _server._sessions.values()) {
                if ((pluginType == null || session.pluginType.equals(pluginType))
                        && (entityType == null || session.entityType.equals(entityType))) {
                    result.add(allocatorStatus(session, flags));
                }
            }
            return result.toArray(new EntityAllocatorStatus[0]);
        }
    }

    public EntityAllocatorStatus[] getEntityAllocatorStatusListByEntityType(String pluginType, String entityType,
            int flags) {
        return allocatorStatuses(pluginType, entityType, flags);
    }

    public EntityAllocatorStatus[] getEntityAllocatorStatusListByPluginType(String pluginType, int flags) {
        return allocatorStatuses(pluginType, null, flags);
    }

    public EntityAllocatorStatus[] getAllEntityAllocatorStatusList(int flags) {
        return allocatorStatuses(null, null, flags);
    }

    // ---------------------------------------------------------------- other monitoring lists

    /** A container of the cluster stand-in never fails over: both lists are empty. */
    public FailoverInfo getFailoverResourceInfoList() {
        FailoverInfo info = new FailoverInfo();
        info.resourceList = new FailoverResourceInfo[0];
        info.sessionList = new FailoverSessionInfo[0];
        return info;
    }

    public SchedulingTaskInfo[] getScheduledTasks() {
        synchronized (_server) {
            SchedulingTaskInfo[] result = new SchedulingTaskInfo[_server._tasks.size()];
            int waiting = 0;
            for (int i = 0; i < result.length; i++) {
                ContainerServer.Task task = _server._tasks.get(i);
                result[i] = new SchedulingTaskInfo();
                result[i].taskId = task.id;
                result[i].sessionId = task.sessionId;
                result[i].description = utf8(task.description);
                result[i].posponedCount = task.postponedCount;
                result[i].status = task.status;
                result[i].queueIndex = (task.status == 0) ? waiting++ : -1;
                result[i].startTime = task.startTime;
                result[i].endTime = task.endTime;
            }
            return result;
        }
    }

    public ActivityLogEntry[] getActivityLogEntryList() {
        synchronized (_server) {
            ActivityLogEntry entry = new ActivityLogEntry();
            entry.pid = _server._pid;
            entry.activityLogs = new ActivityLogInfo[_server._activityLog.size()];
            int i = 0;
            for (ContainerServer.ActivityRecord record : _server._activityLog) {
                ActivityLogInfo log = new ActivityLogInfo();
                log.activityName = utf8(record.name);
                log.entityType = record.entityType;
                log.entityId = record.entityId;
                log.sessionName = utf8(record.sessionName);
                log.userName = utf8(record.userName);
                log.timeStamp = record.timeStamp;
                entry.activityLogs[i++] = log;
            }
            return new ActivityLogEntry[] { entry };
        }
    }

    public MonitoredExtensionEntry[] getMonitoredExtensionEntryList() {
        synchronized (_server) {
            MonitoredExtensionEntry[] result = new MonitoredExtensionEntry[_server._extensions.size()];
            for (int i = 0; i < result.length; i++) {
                ContainerServer.Extension extension = _server._extensions.get(i);
                ContainerServer.Session session = _server._sessions.get(extension.sessionId);
                result[i] = new MonitoredExtensionEntry();
                result[i].serverName = utf8(extension.serverName);
                result[i].sessionId = utf8(extension.sessionId);
                result[i].entityType = utf8(extension.entityType);
                result[i].extensionType = utf8("MonitoringExtension");
                result[i].extensionId = utf8(extension.extensionId);
                result[i].serviceKind = utf8(extension.serviceKind);
                result[i].userName = utf8(session == null ? "" : session.properties.getOrDefault("user", ""));
                result[i].sessionName = utf8(extension.sessionId);
            }
            return result;
        }
    }

    /**
     * The repository connections of the container: one per CMS that the users of its sessions logged
     * on to, in server mode, with one user session per logon token counting the sessions that hold it.
     */
    public InternalRepoAccessObjectInfo[] getInternalRepoAccessObjectList() {
        Map<String, Map<String, InternalUserSessionInfo>> repositories =
                new LinkedHashMap<String, Map<String, InternalUserSessionInfo>>();
        synchronized (_server) {
            for (ContainerServer.Session session : _server._sessions.values()) {
                String token = session.properties.get("logonToken");
                if (token == null) {
                    continue;
                }
                String cms = session.properties.getOrDefault("cms", "");
                if (!repositories.containsKey(cms)) {
                    repositories.put(cms, new LinkedHashMap<String, InternalUserSessionInfo>());
                }
                InternalUserSessionInfo user = repositories.get(cms).get(token);
                if (user == null) {
                    user = new InternalUserSessionInfo();
                    user.logonToken = utf8(token);
                    user.userName = utf8(session.properties.getOrDefault("user", ""));
                    user.authMode = utf8("");
                    repositories.get(cms).put(token, user);
                }
                user.sessionRefCount++;
            }
        }
        InternalRepoAccessObjectInfo[] result = new InternalRepoAccessObjectInfo[repositories.size()];
        int i = 0;
        for (Map.Entry<String, Map<String, InternalUserSessionInfo>> repository : repositories.entrySet()) {
            result[i] = new InternalRepoAccessObjectInfo();
            result[i].configName = utf8(repository.getKey());
            result[i].protocolMode = 2; // online server connection
            result[i].paramList = new RepoAccessParam[0];
            result[i++].sessionList = repository.getValue().values().toArray(new InternalUserSessionInfo[0]);
        }
        return result;
    }
}
