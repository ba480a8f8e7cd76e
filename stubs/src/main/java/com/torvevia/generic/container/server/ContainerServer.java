// Stand-in for the webi and pjs generic container servers: an in-memory container found by server name.
package com.torvevia.generic.container.server;

import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.GenericContainer.GenericContainerException;
import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdminOperations;
import com.torvevia.corba.generic.container.GenericContainer.IWorkEntityFactoryOperations;
import com.torvevia.corba.generic.container.GenericContainer.LogEntry;
import com.torvevia.corba.generic.container.GenericContainer.LogEntryLevel;
import com.torvevia.corba.generic.container.GenericContainer.LogEntryScopeState;
import com.torvevia.corba.generic.container.GenericContainer.LogEntryType;
import com.torvevia.generic.container.inproc.IInprocContainer;
import com.torvevia.generic.container.inproc.InprocContainerException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a generic container server process (the webi and pjs servers of the cluster) and
 * for the in-process container: an in-memory container that really holds its plugins, services,
 * sessions, parameters, activities, log history and log file, profiling, memory accounting and
 * scheduled tasks, and computes its metrics and counters from them.
 * <p>
 * Servers are found by name in a registry ({@link #register}, {@link #lookup}), which stands in
 * for reaching a server through the ORB. The generic-container proxies reach a container through
 * {@link #getGenericContainerAdmin()}, {@link #getWorkEntityFactory()}, {@link #createSession},
 * {@link #removeSession} and {@link #removeService}.
 */
public class ContainerServer implements IInprocContainer {

    public static final String KIND_WEBI = "webiserver";
    public static final String KIND_PJS = "pjs";

    static final String ADMIN_VERSION = "2.0";
    static final String CONTAINER_PACKAGE = "GenericContainer";

    // parameter and metric type codes: 1 Integer, 2 Boolean, 3 Double, 4 String
    static final int TYPE_INTEGER = 1;
    static final int TYPE_BOOLEAN = 2;
    static final int TYPE_DOUBLE = 3;
    static final int TYPE_STRING = 4;

    static final String PARAM_MAX_SESSIONS = "MaxSessions";
    static final String PARAM_PROFILING = "ProfilingEnabled";
    static final String PARAM_LOG_HISTORY_SIZE = "LogHistorySize";
    static final String PARAM_LOG_DIRECTORY = "LogDirectory";
    static final String PARAM_MAX_DOCUMENTS = "MaxDocumentsPerSession";

    private static final Map<String, ContainerServer> s_servers = new LinkedHashMap<String, ContainerServer>();

    /** A plugin loaded in the container. */
    static final class Plugin {
        final String name;
        final String serviceName;
        final List<String> serviceTypes = new ArrayList<String>();
        final List<String> sessionTypes = new ArrayList<String>();
        final Map<String, Param> params = new LinkedHashMap<String, Param>();
        final List<String> loadedServices = new ArrayList<String>();
        int commandCount = 0;

        Plugin(String aName, String aServiceName) {
            name = aName;
            serviceName = aServiceName;
        }
    }

    /** An admin parameter: its text value, type code and managed flag. */
    static final class Param {
        final String value;
        final int type;
        final boolean managed;

        Param(String aValue, int aType, boolean isManaged) {
            value = aValue;
            type = aType;
            managed = isManaged;
        }
    }

    /** A live work session. */
    static final class Session {
        final String id;
        final String pluginType;
        final String entityType;
        final String parentId;
        final long created = System.currentTimeMillis();
        final Map<String, String> dependencies = new LinkedHashMap<String, String>();
        final Map<String, String> properties = new LinkedHashMap<String, String>();
        final Map<String, byte[]> data = new LinkedHashMap<String, byte[]>();
        long memoryPeak = 0;
        long memoryCumul = 0;
        long allocCumul = 0;
        CTSessionServant ctSession = null;

        Session(String anId, String aPluginType, String anEntityType, String aParentId) {
            id = anId;
            pluginType = aPluginType;
            entityType = anEntityType;
            parentId = aParentId;
        }

        long memoryUsed() {
            long used = 0;
            for (byte[] value : data.values()) {
                used += value.length;
            }
            return used;
        }
    }

    /** A call in progress. */
    static final class Activity {
        final int id;
        final String pluginType;
        final String entityType;
        final String entityId;
        final String className;
        final String methodName;
        final long start = System.currentTimeMillis();
        final Map<String, String> properties = new LinkedHashMap<String, String>();

        Activity(int anId, String aPluginType, String anEntityType, String anEntityId, String aClassName,
                String aMethodName) {
            id = anId;
            pluginType = aPluginType;
            entityType = anEntityType;
            entityId = anEntityId;
            className = aClassName;
            methodName = aMethodName;
        }
    }

    /** A finished activity. */
    static final class ActivityRecord {
        final String name;
        final String entityType;
        final String entityId;
        final String sessionName;
        final String userName;
        final long timeStamp = System.currentTimeMillis();

        ActivityRecord(String aName, String anEntityType, String anEntityId, String aSessionName, String aUserName) {
            name = aName;
            entityType = anEntityType;
            entityId = anEntityId;
            sessionName = aSessionName;
            userName = aUserName;
        }
    }

    /** A task queued on the container's scheduler. */
    static final class Task {
        final int id;
        final String sessionId;
        final String description;
        volatile int status = 0; // 0 waiting, 1 running, 2 done
        int postponedCount = 0;
        volatile long startTime = 0;
        volatile long endTime = 0;

        Task(int anId, String aSessionId, String aDescription) {
            id = anId;
            sessionId = aSessionId;
            description = aDescription;
        }
    }

    /** A context a client holds on one resource of a pjs service (a monitored extension). */
    static final class ResourceContext {
        final String clientId;
        final String sessionId;
        final String entityType;
        final long timeStamp = System.currentTimeMillis();

        ResourceContext(String aClientId, String aSessionId, String anEntityType) {
            clientId = aClientId;
            sessionId = aSessionId;
            entityType = anEntityType;
        }
    }

    /** An extension a session opened on a pjs server. */
    static final class Extension {
        final String serverName;
        final String sessionId;
        final String entityType;
        final String extensionId;
        final String serviceKind;

        Extension(String aServerName, String aSessionId, String anEntityType, String anExtensionId,
                String aServiceKind) {
            serverName = aServerName;
            sessionId = aSessionId;
            entityType = anEntityType;
            extensionId = anExtensionId;
            serviceKind = aServiceKind;
        }
    }

    final String _name;
    final String _kind;
    final Map<String, Plugin> _plugins = new LinkedHashMap<String, Plugin>();
    final Map<String, Param> _containerParams = new LinkedHashMap<String, Param>();
    final List<String> _hostedServices = new ArrayList<String>();
    final Map<String, Session> _sessions = new LinkedHashMap<String, Session>();
    final Map<Integer, Activity> _activities = new LinkedHashMap<Integer, Activity>();
    final List<ActivityRecord> _activityLog = new LinkedList<ActivityRecord>();
    final List<LogEntry> _logHistory = new LinkedList<LogEntry>();
    final List<Task> _tasks = new ArrayList<Task>();
    final Map<String, List<ResourceContext>> _resources = new LinkedHashMap<String, List<ResourceContext>>();
    final List<Extension> _extensions = new ArrayList<Extension>();
    final Profiler _profiler = new Profiler();
    final int _pid = (int) ProcessHandle.current().pid();
    long _startTime = 0;
    volatile boolean _running = false;
    int _createdSessions = 0;
    int _removedSessions = 0;
    int _adminCalls = 0;
    private int _nextId = 0;
    private String _clientDescriptor = null;
    private ScheduledExecutorService _scheduler = null;
    private final IGenericContainerAdminOperations _admin;
    private final IWorkEntityFactoryOperations _factory;

    /**
     * Builds a stopped container of the given kind. A webi container loads the webi plugin; a pjs
     * container hosts the given services.
     */
    public ContainerServer(String name, String kind, Collection<String> hostedServices) {
        _name = name;
        _kind = kind;
        if (hostedServices != null) {
            _hostedServices.addAll(hostedServices);
        }
        _containerParams.put(PARAM_MAX_SESSIONS, new Param("100", TYPE_INTEGER, true));
        _containerParams.put(PARAM_PROFILING, new Param("true", TYPE_BOOLEAN, true));
        _containerParams.put(PARAM_LOG_HISTORY_SIZE, new Param("500", TYPE_INTEGER, false));
        _containerParams.put(PARAM_LOG_DIRECTORY, new Param(new File(System.getProperty("java.io.tmpdir"),
                "generic-container" + File.separator + name).getPath(), TYPE_STRING, false));
        if (KIND_WEBI.equals(kind)) {
            Plugin webi = new Plugin("WebiPlugin", "Web_IntelligenceReportService");
            webi.serviceTypes.add("WebiPlugin.WebiService");
            webi.sessionTypes.add("WebiPlugin.WebiSession");
            webi.sessionTypes.add("WebiPlugin.WebiDocument");
            webi.params.put(PARAM_MAX_DOCUMENTS, new Param("10", TYPE_INTEGER, true));
            _plugins.put(webi.name, webi);
        }
        _admin = (IGenericContainerAdminOperations) profiled(IGenericContainerAdminOperations.class,
                new ContainerAdmin(this), "IGenericContainerAdmin");
        _factory = (IWorkEntityFactoryOperations) profiled(IWorkEntityFactoryOperations.class,
                new ContainerFactory(this), "IWorkEntityFactory");
    }

    // ---------------------------------------------------------------- registry of the servers

    /**
     * Registers a container server under its server instance name and starts it; a server already
     * registered under that name is returned as it is.
     */
    public static synchronized ContainerServer register(String serverName, String serverKind,
            Collection<String> hostedServices) {
        ContainerServer server = s_servers.get(serverName);
        if (server == null) {
            server = new ContainerServer(serverName, serverKind, hostedServices);
            server.startContainer();
            s_servers.put(serverName, server);
        }
        return server;
    }

    /** The container server registered under this name, or null. */
    public static synchronized ContainerServer lookup(String serverName) {
        return s_servers.get(serverName);
    }

    /** The running server of this kind that holds the fewest sessions, or null. */
    public static synchronized ContainerServer lookupKind(String serverKind) {
        ContainerServer best = null;
        for (ContainerServer server : s_servers.values()) {
            if (server._kind.equals(serverKind) && server._running
                    && (best == null || server.sessionCount() < best.sessionCount())) {
                best = server;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- IInprocContainer

    public synchronized void init(String clientDescriptor, Properties config, String[] args)
            throws InprocContainerException {
        if (_running) {
            throw new InprocContainerException("container " + _name + " is already started");
        }
        _clientDescriptor = clientDescriptor;
        if (config != null) {
            for (String name : config.stringPropertyNames()) {
                Param param = _containerParams.get(name);
                if (param == null) {
                    throw new InprocContainerException("unknown container parameter " + name);
                }
                _containerParams.put(name, new Param(config.getProperty(name), param.type, param.managed));
            }
        }
    }

    public void start(boolean wait) throws InprocContainerException {
        startContainer();
    }

    public synchronized void stop() throws InprocContainerException {
        if (!_running) {
            return;
        }
        for (String id : new ArrayList<String>(_sessions.keySet())) {
            if (_sessions.containsKey(id) && _sessions.get(id).parentId.length() == 0) {
                closeSession(id);
            }
        }
        _scheduler.shutdownNow();
        _scheduler = null;
        _running = false;
        log(LogEntryType.LT_MESSAGE, LogEntryLevel.LL_LARGE, LogEntryScopeState.SS_NONE, "container " + _name
                + " stopped");
    }

    public synchronized void destroy() throws InprocContainerException {
        if (_running) {
            throw new InprocContainerException("container " + _name + " must be stopped before it is destroyed");
        }
        _plugins.clear();
        _logHistory.clear();
        _profiler.reset();
    }

    public IGenericContainerAdminOperations getGenericContainerAdmin() {
        return _admin;
    }

    private synchronized void startContainer() {
        if (_running) {
            return;
        }
        _running = true;
        _startTime = System.currentTimeMillis();
        _scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, _name + " scheduler");
                thread.setDaemon(true);
                return thread;
            }
        });
        log(LogEntryType.LT_MESSAGE, LogEntryLevel.LL_LARGE, LogEntryScopeState.SS_NONE, "container " + _name
                + " (" + _kind + ") started" + (_clientDescriptor == null ? "" : " with " + _clientDescriptor));
    }

    // ---------------------------------------------------------------- host API for the proxies

    public String getName() {
        return _name;
    }

    public String getKind() {
        return _kind;
    }

    public IWorkEntityFactoryOperations getWorkEntityFactory() {
        return _factory;
    }

    /**
     * Creates a root session of a session type and returns its id; a session opened for a user logged
     * on to a CMS (user not null) keeps the CMS, the user and the logon token as properties.
     */
    public synchronized String createSession(String pluginType, String entityType, String cms, String user,
            String logonToken) throws GenericContainerException {
        String id = createSession(pluginType, entityType, "", null);
        if (user != null) {
            Map<String, String> properties = _sessions.get(id).properties;
            properties.put("cms", cms);
            properties.put("user", user);
            properties.put("logonToken", logonToken);
        }
        return id;
    }

    /** True when the container holds its maximum of sessions. */
    public synchronized boolean isFull() {
        return _sessions.size() >= intParam(_containerParams, PARAM_MAX_SESSIONS);
    }

    synchronized int sessionCount() {
        return _sessions.size();
    }

    /**
     * The servant of a live session for a plugin operations interface: the CTSession servant of
     * the container plugin (blobs and resources) for CTSessionOperations, else null.
     */
    public synchronized Object getSessionServant(String sessionId, Class<?> operations)
            throws GenericContainerException {
        ensureRunning();
        Session session = getSession(sessionId);
        if (operations != CTSessionOperations.class) {
            return null;
        }
        if (session.ctSession == null) {
            session.ctSession = new CTSessionServant(this, sessionId);
        }
        return session.ctSession;
    }

    /** A new MonitoringExtension of this pjs server for one client. */
    public MonitoringExtensionServant createMonitoringExtension() throws GenericContainerException {
        ensureRunning();
        if (!KIND_PJS.equals(_kind)) {
            throw new GenericContainerException(_name + " is not a pjs server");
        }
        return new MonitoringExtensionServant(this);
    }

    /** True while the session lives. */
    public synchronized boolean hasSession(String sessionId) {
        return _sessions.containsKey(sessionId);
    }

    /** Removes a session with the sessions that depend on it. */
    public void removeSession(String sessionId) throws GenericContainerException {
        ensureRunning();
        _profiler.enter(CONTAINER_PACKAGE, "IWorkSession", "remove");
        try {
            synchronized (this) {
                if (!_sessions.containsKey(sessionId)) {
                    throw new GenericContainerException("unknown session " + sessionId);
                }
                closeSession(sessionId);
            }
        } finally {
            _profiler.exit();
        }
    }

    /** Unloads a service; the sessions of its plugin are closed with it. */
    public void removeService(String pluginType, String entityType) throws GenericContainerException {
        ensureRunning();
        _profiler.enter(CONTAINER_PACKAGE, "IWorkService", "remove");
        try {
            synchronized (this) {
                Plugin plugin = getPlugin(pluginType);
                if (!plugin.loadedServices.remove(entityType)) {
                    throw new GenericContainerException("service " + entityType + " is not active");
                }
                for (Session session : new ArrayList<Session>(_sessions.values())) {
                    if (session.pluginType.equals(pluginType) && session.parentId.length() == 0
                            && _sessions.containsKey(session.id)) {
                        closeSession(session.id);
                    }
                }
                log(LogEntryType.LT_MESSAGE, LogEntryLevel.LL_MEDIUM, LogEntryScopeState.SS_NONE, "service "
                        + entityType + " removed");
            }
        } finally {
            _profiler.exit();
        }
    }

    // ---------------------------------------------------------------- state shared by the servants

    void ensureRunning() throws GenericContainerException {
        if (!_running) {
            throw new GenericContainerException("container " + _name + " is not running");
        }
    }

    synchronized Plugin getPlugin(String pluginType) throws GenericContainerException {
        Plugin plugin = _plugins.get(pluginType);
        if (plugin == null) {
            throw new GenericContainerException("unknown plugin " + pluginType);
        }
        return plugin;
    }

    synchronized Session getSession(String sessionId) throws GenericContainerException {
        Session session = _sessions.get(sessionId);
        if (session == null) {
            throw new GenericContainerException("unknown session " + sessionId);
        }
        return session;
    }

    synchronized int intParam(Map<String, Param> params, String name) {
        return Integer.parseInt(params.get(name).value);
    }

    synchronized int nextId() {
        return ++_nextId;
    }

    synchronized String createSession(String pluginType, String entityType, String parentId, String dependencyName)
            throws GenericContainerException {
        ensureRunning();
        Plugin plugin = getPlugin(pluginType);
        if (!plugin.sessionTypes.contains(entityType)) {
            throw new GenericContainerException("unknown session type " + entityType);
        }
        if (_sessions.size() >= intParam(_containerParams, PARAM_MAX_SESSIONS)) {
            throw new GenericContainerException("the container holds its maximum of " + _sessions.size()
                    + " sessions");
        }
        // a session needs its plugin's services: they are loaded with the first session
        for (String serviceType : plugin.serviceTypes) {
            if (!plugin.loadedServices.contains(serviceType)) {
                plugin.loadedServices.add(serviceType);
                log(LogEntryType.LT_MESSAGE, LogEntryLevel.LL_MEDIUM, LogEntryScopeState.SS_NONE, "service "
                        + serviceType + " loaded");
            }
        }
        Session session = new Session(Integer.toString(nextId()), pluginType, entityType, parentId);
        _sessions.put(session.id, session);
        if (parentId.length() != 0) {
            _sessions.get(parentId).dependencies.put(session.id, dependencyName);
        }
        _createdSessions++;
        log(LogEntryType.LT_MESSAGE, LogEntryLevel.LL_MEDIUM, LogEntryScopeState.SS_NONE, "session " + session.id
                + " of type " + entityType + " created");
        record(new ActivityRecord("createSession", entityType, session.id, session.id, ""));
        return session.id;
    }

    private void closeSession(String sessionId) {
        Session session = _sessions.remove(sessionId);
        for (String childId : new ArrayList<String>(session.dependencies.keySet())) {
            if (_sessions.containsKey(childId)) {
                closeSession(childId);
            }
        }
        if (session.parentId.length() != 0 && _sessions.containsKey(session.parentId)) {
            _sessions.get(session.parentId).dependencies.remove(sessionId);
        }
        for (Extension extension : new ArrayList<Extension>(_extensions)) {
            if (extension.sessionId.equals(sessionId)) {
                _extensions.remove(extension);
                ContainerServer pjs = lookup(extension.serverName);
                if (pjs != null) {
                    pjs.closeResource(extension.extensionId, _name, sessionId);
                }
            }
        }
        _removedSessions++;
        log(LogEntryType.LT_MESSAGE, LogEntryLevel.LL_MEDIUM, LogEntryScopeState.SS_NONE, "session " + sessionId
                + " removed");
        record(new ActivityRecord("removeSession", session.entityType, sessionId, sessionId, ""));
    }

    synchronized Activity beginActivity(String pluginType, String entityType, String entityId, String className,
            String methodName) {
        Activity activity = new Activity(nextId(), pluginType, entityType, entityId, className, methodName);
        _activities.put(Integer.valueOf(activity.id), activity);
        _profiler.enter(pluginType, className, methodName);
        return activity;
    }

    synchronized void endActivity(Activity activity, String sessionName) {
        _profiler.exit();
        _activities.remove(Integer.valueOf(activity.id));
        record(new ActivityRecord(activity.methodName, activity.entityType, activity.entityId, sessionName, ""));
    }

    /** Keeps a finished activity in the activity log, which is bounded like the log history. */
    private void record(ActivityRecord record) {
        _activityLog.add(record);
        while (_activityLog.size() > intParam(_containerParams, PARAM_LOG_HISTORY_SIZE)) {
            _activityLog.remove(0);
        }
    }

    synchronized void log(LogEntryType type, LogEntryLevel level, LogEntryScopeState scope, String text) {
        LogEntry entry = new LogEntry();
        entry.type = type;
        entry.level = level;
        entry.scopeState = scope;
        entry.timeStamp = System.currentTimeMillis();
        entry.threadId = (int) Thread.currentThread().getId();
        entry.log = text.getBytes(StandardCharsets.UTF_8);
        _logHistory.add(entry);
        while (_logHistory.size() > intParam(_containerParams, PARAM_LOG_HISTORY_SIZE)) {
            _logHistory.remove(0);
        }
        File dir = getLogDirectory();
        dir.mkdirs();
        try (Writer out = new FileWriter(new File(dir, _name + ".log"), StandardCharsets.UTF_8, true)) {
            out.write(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date((long) entry.timeStamp))
                    + " [" + entry.threadId + "] " + text + System.lineSeparator());
        } catch (IOException e) {
            // the history above still holds the entry
        }
    }

    synchronized File getLogDirectory() {
        return new File(_containerParams.get(PARAM_LOG_DIRECTORY).value);
    }

    synchronized Task schedule(String sessionId, final long delay) {
        final Task task = new Task(nextId(), sessionId, "refresh of session " + sessionId);
        _tasks.add(task);
        _scheduler.schedule(new Runnable() {
            public void run() {
                synchronized (ContainerServer.this) {
                    Session session = _sessions.get(task.sessionId);
                    if (session == null) {
                        task.status = 2;
                        task.endTime = System.currentTimeMillis();
                        return;
                    }
                    task.status = 1;
                    task.startTime = System.currentTimeMillis();
                    session.properties.put("LastRefresh", new Date(task.startTime).toString());
                    log(LogEntryType.LT_MESSAGE, LogEntryLevel.LL_SMALL, LogEntryScopeState.SS_NONE, task.description
                            + " done");
                    task.status = 2;
                    task.endTime = System.currentTimeMillis();
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
        return task;
    }

    /** The profiling switch follows the container parameter. */
    synchronized boolean isProfiling() {
        return Boolean.parseBoolean(_containerParams.get(PARAM_PROFILING).value);
    }

    // ---------------------------------------------------------------- pjs services

    /** Opens a context on a resource of a hosted service for a client session; returns its id. */
    synchronized String openResource(String serviceName, String clientId, String sessionId, String entityType)
            throws GenericContainerException {
        ensureRunning();
        if (!_hostedServices.contains(serviceName)) {
            throw new GenericContainerException("service " + serviceName + " is not hosted by " + _name);
        }
        Activity activity = beginActivity(serviceName, "", sessionId, "MonitoringExtension", "openResource");
        activity.properties.put("client", clientId);
        try {
            String resourceName = serviceName + "." + nextId();
            List<ResourceContext> contexts = new ArrayList<ResourceContext>();
            contexts.add(new ResourceContext(clientId, sessionId, entityType));
            _resources.put(resourceName, contexts);
            log(LogEntryType.LT_MESSAGE, LogEntryLevel.LL_MEDIUM, LogEntryScopeState.SS_NONE, "resource "
                    + resourceName + " opened for " + clientId + "/" + sessionId);
            return resourceName;
        } finally {
            endActivity(activity, sessionId);
        }
    }

    synchronized void closeResource(String resourceName, String clientId, String sessionId) {
        List<ResourceContext> contexts = _resources.get(resourceName);
        if (contexts == null) {
            return;
        }
        String serviceName = resourceName.substring(0, resourceName.lastIndexOf('.'));
        Activity activity = beginActivity(serviceName, "", sessionId, "MonitoringExtension", "closeResource");
        try {
            for (ResourceContext context : new ArrayList<ResourceContext>(contexts)) {
                if (context.clientId.equals(clientId) && context.sessionId.equals(sessionId)) {
                    contexts.remove(context);
                }
            }
            if (contexts.isEmpty()) {
                _resources.remove(resourceName);
            }
        } finally {
            endActivity(activity, sessionId);
        }
    }

    synchronized List<String> getHostedServices() {
        return Collections.unmodifiableList(new ArrayList<String>(_hostedServices));
    }

    // ---------------------------------------------------------------- profiling of the servants

    /**
     * Wraps a servant so that each of its calls is counted and timed under
     * package "GenericContainer", class className; calls are refused while the container is down.
     */
    private Object profiled(Class<?> operations, final Object target, final String className) {
        return Proxy.newProxyInstance(operations.getClassLoader(), new Class<?>[] { operations },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(target, args);
                        }
                        ensureRunning();
                        synchronized (ContainerServer.this) {
                            _adminCalls++;
                        }
                        _profiler.setEnabled(isProfiling());
                        _profiler.enter(CONTAINER_PACKAGE, className, method.getName());
                        try {
                            return method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        } finally {
                            _profiler.exit();
                        }
                    }
                });
    }

    /** The operation names of the admin and factory interfaces, in a stable order. */
    static List<String> operationNames() {
        List<String> names = new ArrayList<String>();
        for (Method method : IGenericContainerAdminOperations.class.getMethods()) {
            names.add(method.getName());
        }
        for (Method method : IWorkEntityFactoryOperations.class.getMethods()) {
            names.add(method.getName());
        }
        Collections.sort(names);
        return names;
    }
}
