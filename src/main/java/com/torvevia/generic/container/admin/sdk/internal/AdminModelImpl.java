/*
 * Adapts a container's admin operations and the InfoStore into an administration model for one
 * server instance. After construction, connect() obtains the admin interface (the in-process
 * constructor already has it). init() then checks the major version, rebuilds the plugin map with
 * each plugin's service and session types, and links the active sessions into root-session trees.
 * Query methods wrap the container's arrays into SDK objects and collections, decoding UTF-8 byte
 * fields where they occur, while commands, removal and session creation go through proxies or
 * factory interfaces for the same server. Parameter and command-line updates write through the
 * InfoStore's server object and save it, and several of these InfoStore paths return early in
 * in-process mode.
 */
package com.torvevia.generic.container.admin.sdk.internal;

import com.torvevia.corba.generic.container.GenericContainer.ActivePluginInfo;
import com.torvevia.corba.generic.container.GenericContainer.ActiveWorkServiceInfo;
import com.torvevia.corba.generic.container.GenericContainer.ActiveWorkSessionInfo;
import com.torvevia.corba.generic.container.GenericContainer.ActivityLogEntry;
import com.torvevia.corba.generic.container.GenericContainer.ActivityProperty;
import com.torvevia.corba.generic.container.GenericContainer.ActivityStatus;
import com.torvevia.corba.generic.container.GenericContainer.ChildProfilingInfo;
import com.torvevia.corba.generic.container.GenericContainer.ClassProfilingInfo;
import com.torvevia.corba.generic.container.GenericContainer.CommandInfo;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasure;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureParamSpec;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureParamValue;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureSpec;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureValues;
import com.torvevia.corba.generic.container.GenericContainer.EntityAllocatorStatus;
import com.torvevia.corba.generic.container.GenericContainer.FailoverInfo;
import com.torvevia.corba.generic.container.GenericContainer.GenericContainerException;
import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdminOperations;
import com.torvevia.corba.generic.container.GenericContainer.IWorkEntityFactoryOperations;
import com.torvevia.corba.generic.container.GenericContainer.IWorkSessionHelper;
import com.torvevia.corba.generic.container.GenericContainer.InternalRepoAccessObjectInfo;
import com.torvevia.corba.generic.container.GenericContainer.LogEntry;
import com.torvevia.corba.generic.container.GenericContainer.LogFileChunk;
import com.torvevia.corba.generic.container.GenericContainer.LogFileDescriptor;
import com.torvevia.corba.generic.container.GenericContainer.LogFileIteratorInfo;
import com.torvevia.corba.generic.container.GenericContainer.MonitoredExtensionEntry;
import com.torvevia.corba.generic.container.GenericContainer.PackageProfilingInfo;
import com.torvevia.corba.generic.container.GenericContainer.PluginAdminParameter;
import com.torvevia.corba.generic.container.GenericContainer.PluginMetric;
import com.torvevia.corba.generic.container.GenericContainer.ProfilingInfo;
import com.torvevia.corba.generic.container.GenericContainer.SessionDependency;
import com.torvevia.corba.generic.container.GenericContainer.SubCounterMeasure;
import com.torvevia.corba.generic.container.GenericContainer.WorkEntityDescriptor;
import com.torvevia.corba.generic.container.GenericContainer.WorkEntityType;
import com.torvevia.corba.generic.container.GenericContainer._IWorkSessionProxy;
import com.torvevia.corba.generic.container.GenericContainer.utf8stringHolder;
import com.torvevia.corba.generic.container.proxy.GenericAdminSpec;
import com.torvevia.corba.generic.container.proxy.GenericContainerProxyFactory;
import com.torvevia.corba.generic.container.proxy.IGenericContainerProxy;
import com.torvevia.corba.generic.container.proxy.WorkEntityFactorySpec;
import com.torvevia.corba.generic.container.proxy.WorkServiceSpec;
import com.torvevia.corba.generic.container.proxy.WorkSessionSpec;
import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.VersionException;
import com.torvevia.generic.container.admin.sdk.model.activities.Activity;
import com.torvevia.generic.container.admin.sdk.model.activities.ActivityLog;
import com.torvevia.generic.container.admin.sdk.model.commands.SupportedCommandInfo;
import com.torvevia.generic.container.admin.sdk.model.common.AdminInterface;
import com.torvevia.generic.container.admin.sdk.model.common.ClassProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.LogChunk;
import com.torvevia.generic.container.admin.sdk.model.common.LogFileInfo;
import com.torvevia.generic.container.admin.sdk.model.common.LogFileIterInfo;
import com.torvevia.generic.container.admin.sdk.model.common.LogInfo;
import com.torvevia.generic.container.admin.sdk.model.common.PackageProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.Parameter;
import com.torvevia.generic.container.admin.sdk.model.common.ProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.RepoAccessObjectInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceInfo;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureClass;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureInstance;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureParameterSpec;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureResultValues;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterSpec;
import com.torvevia.generic.container.admin.sdk.model.memory.EntityMemoryStatus;
import com.torvevia.generic.container.admin.sdk.model.plugins.AdminParameter;
import com.torvevia.generic.container.admin.sdk.model.plugins.LoadedPluginInfo;
import com.torvevia.generic.container.admin.sdk.model.plugins.Metric;
import com.torvevia.generic.container.admin.sdk.model.scheduling.SchedulingTaskInfo;
import com.torvevia.generic.container.admin.sdk.model.services.ServiceTypeInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.ServerFailoverInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionDependencyInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionTypeInfo;
import com.torvevia.generic.container.admin.sdk.pjs.MonitoredExtensionInfo;
import com.torvevia.generic.container.inproc.IInprocContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IMetric;
import com.torvevia.sdk.plugin.desktop.common.IValidRange;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.server.ExpectedRunState;
import com.dranetor.sdk.plugin.desktop.server.IServer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implementation of IAdminModel
 */

public class AdminModelImpl
        implements IAdminModel {

    // GENERAL pjsadmin SDK version.
    private static final String       _sdkVersion          = "2.0";

    // contains LoadedPluginInfo objects
    private HashMap                   _plgInfoMap          = null;

    // contains SessionInfo objects
    private Collection                _rootSessions        = null;

    // GenericContainer proxy object for admin direct CORBA interface
    private IGenericContainerProxy    _proxy               = null;
    // pjs container admin direct CORBA interface
    private IGenericContainerAdminOperations _containerAdmin      = null;

    // BOE connection associated with this model
    private IEnterpriseSession        _session             = null;

    // InfoStore interface
    private IInfoStore                _infoStore           = null;

    // state of the model
    private boolean                   _isConnected         = false;
    // the CMS server instance monitored by this model
    private String                    _srvInstanceName     = null;
    // true if model data is initialized
    private boolean                   _isInit              = false;

    // associated admin connection
    private AdminConnectionImpl       _conn                = null;

    // inprocess container is used
    private IInprocContainer          _inprocContainer     = null;

    // true if something went wrong during initialization
    private boolean                   _initWithErrors      = false;

    /**
     * Construct a model
     * 
     * @param srvInstanceName
     */
    public AdminModelImpl(AdminConnectionImpl conn, IEnterpriseSession session, IInfoStore infoStore,
            IGenericContainerProxy proxy, String srvInstanceName) throws Exception {
        // The remote-mode constructor only stores its collaborators, so the admin interface stays
        // null until connect() runs, and init() does nothing until then; the calling order is
        // construct, connect, then init. The plugin map and root-session list start empty rather
        // than null, so the getters return empty collections before init.
        _plgInfoMap = new HashMap();
        _rootSessions = new Vector();
        _session = session;
        _infoStore = infoStore;
        _proxy = proxy;
        _conn = conn;
        _srvInstanceName = srvInstanceName;
    }

    /**
     * @ see IAdminModel#getConnection()
     */
    public IAdminConnection getConnection() {
        // Only the remote constructor sets the connection, so a model built from an in-process
        // container returns null here.
        return _conn;
    }

    /**
     * Construct a model
     * 
     * @param inprocCainer
     */
    public AdminModelImpl(IInprocContainer inprocCainer) throws Exception {
        // The in-process constructor takes the admin operations straight from the container and
        // marks the model connected at once, so connect() has nothing to do and init() can run
        // immediately. Session, InfoStore and server instance name stay null in this mode, and
        // several InfoStore-based methods return early when _inprocContainer is set.
        _plgInfoMap = new HashMap();
        _rootSessions = new Vector();
        _inprocContainer = inprocCainer;
        _containerAdmin = _inprocContainer.getGenericContainerAdmin();
        _isConnected = true;
        _proxy = GenericContainerProxyFactory.getInprocProxy(inprocCainer);
    }

    /**
     * Check if the Admin of the cotnainer uses the same SDK version.
     * 
     * @throws VersionException
     */
    private void checkVersion() throws VersionException {

        // The container's version string is read over the admin interface, and only the first
        // dot-separated token of each version is compared. For example, container "2.3" against
        // this SDK's "2.0" gives majors 2 and 2 and passes. "1.9" gives 1 and also passes, since
        // an older container major is accepted. "3.0" gives 3 and is rejected.
        try {
            String containerVersion = _containerAdmin.getAdminVersion();

            // The tokenizer named sdkVer reads the container's version and pjsVer reads this
            // class's own _sdkVersion; the two major variables follow the same naming.
            StringTokenizer sdkVer = new StringTokenizer(containerVersion, ".");
            StringTokenizer pjsVer = new StringTokenizer(_sdkVersion, ".");

            // same major version
            int pjsMajor = 0;
            int sdkMajor = 0;

            // An empty version string yields no token, so the major stays at 0 and the zero check
            // below rejects it.
            if (sdkVer.hasMoreTokens()) {
                // A non-numeric major such as "x" throws NumberFormatException. The Throwable
                // handler catches it and reports it as a VersionException with "Unknown" as the
                // container version.
                sdkMajor = Integer.parseInt(sdkVer.nextToken());
            }

            if (pjsVer.hasMoreTokens()) {
                pjsMajor = Integer.parseInt(pjsVer.nextToken());
            }

            // Raise an exception if the major versions are not >0
            if ((pjsMajor == 0) || (sdkMajor == 0)) {
                throw new VersionException(_sdkVersion, containerVersion);
            }

            // if the container major version is newer than the SDK major version
            if (pjsMajor < sdkMajor) {
                throw new VersionException(_sdkVersion, containerVersion);
            }

        } catch (VersionException ex) {
            // Rethrown unchanged so that the broader Throwable clause below does not replace the
            // real container version with "Unknown".
            throw ex;
        } catch (Throwable t) {
            t.printStackTrace(); // just in case
            throw new VersionException(_sdkVersion, "Unknown");
        }
    }

    /**
     * Initialize the model. Refresh plugin and service infos and active sessions.
     */
    public void init(boolean force) throws Exception {
        // Re-initialization is skipped only when a previous init succeeded and no force is asked
        // for. An init that ended with errors is retried by the next call even without force.
        if (_isInit && !_initWithErrors && !force) {
            return;
        }

        // Not connected yet: nothing is fetched and _isInit stays false.
        if (_containerAdmin == null) {
            return;
        }

        // The version check runs before anything is cleared, so a version mismatch leaves the
        // previous plugin and session data in place. Every failure, including a VersionException,
        // is caught below instead of reaching the caller. The model is then marked initialized
        // with errors, and the plugin map and root list may hold only part of the data.
        try {
            // now check that the container and ADMIN SDKs use same version
            checkVersion();
            // clear session list as it will be recomputed
            _rootSessions.clear();
            // get the list of supported plugins
            ActivePluginInfo[] plugins = _containerAdmin.getSupportedPluginInfoList();

            // now refresh plugin infos
            getPluginInfoMap().clear();
            // Active sessions of all plugins are pooled in one map keyed by session id, so
            // dependencies can be resolved across plugins. If two session types report the same
            // id, the later one overwrites the earlier.
            HashMap sessions = new HashMap();

            for (int i = 0; i < plugins.length; i++) {
                // Each plugin's service types and session types are attached to its info before
                // the plugin is stored in the map under its name.
                LoadedPluginInfo pi = new LoadedPluginInfo(this, plugins[i]);
                // populate plugin service level infos
                setPluginServiceInfo(pi);
                // populate plugin session level infos
                sessions.putAll(setPluginSessionInfo(pi));
                // at the new plugin into the map
                getPluginInfoMap().put(pi.getName(), pi);
            }

            // Sessions are linked only after the loop, because building a SessionInfo looks up its
            // plugin and session type in the map, and the map must already hold every plugin.
            populateActiveSessions(sessions);

            // Success clears the error flag, so the next non-forced init returns at once.
            _isInit = true;
            _initWithErrors = false;
        } catch (GenericContainerException ex) {
            // Errors are only printed and init returns normally. isInitialized() reports true
            // after a failed init as well, so it cannot tell success from failure.
            _initWithErrors = true;
            _isInit = true;
            System.out.println("GenericContainerException : " + ex.getMessage());
            ex.printStackTrace();
        } catch (Throwable ex) {
            _initWithErrors = true;
            _isInit = true;
            ex.printStackTrace();
        }
    }

    /**
     * @see IAdminModel#isConnected()
     */
    public boolean isConnected() {
        return _isConnected;
    }

    /**
     * @see IAdminModel#isInitialized()
     */
    public boolean isInitialized() {
        return _isInit;
    }

    /**
     * @see IAdminModel#getServerInstanceName()
     */
    public String getServerInstanceName() {
        return _srvInstanceName;
    }

    /**
     * Connect the model to admin CORBA interface.
     */
    public void connect() throws Exception {
        try {

            // The in-process constructor already set the admin interface, so there is nothing to
            // look up.
            if (_inprocContainer != null)
            	return;

            // The admin interface is obtained through the proxy, keyed by the monitored server
            // instance name.
            GenericAdminSpec admSpec = new GenericAdminSpec();
            admSpec.setServerName(_srvInstanceName);

            // create the pjs container admin interface
            _containerAdmin = _proxy.getAdminInterface(admSpec, true);

            _isConnected = true;
        } catch (Exception ex) {
            // On failure the model is reset to disconnected and the exception is passed on, so
            // init() keeps returning early until a later connect succeeds.
            _containerAdmin = null;
            _isConnected = false;
            throw ex;
        }
    }

    /**
     * @see IAdminModel#getPluginInfo(String)
     */
    public LoadedPluginInfo getPluginInfo(String pluginType) {
        // Keys are plugin names stored by init(); before init, or for an unknown type, this
        // returns null.
        return (LoadedPluginInfo) _plgInfoMap.get(pluginType);
    }

    /**
     * @see IAdminModel#getRootSessions()
     */
    public Collection getRootSessions() {
        // The field itself is returned, and init() clears and refills that same list in place.
        return _rootSessions;
    }

    /**
     * @see IAdminModel#getPluginInfoList()
     */
    public Collection getPluginInfoList() {
        // This is a view of the map's values, so it reflects later refreshes done by init().
        return _plgInfoMap.values();
    }

    /**
     * Get the map of plutings infos
     * 
     * @return the map
     */
    HashMap getPluginInfoMap() {
        return _plgInfoMap;
    }

    /**
     * @see IAdminModel#findSession(String)
     */
    public SessionInfo findSession(String sessionId) {
        // Plugin session types are searched first. createSessionInfo registers each session it
        // builds with its session type, so roots and their dependents are found there; the root
        // list is a second pass. Plugins are visited in HashMap order, so if two plugins hold the
        // same id, which match is returned is not defined.
        SessionInfo rslt = null;

        Iterator iter = _plgInfoMap.values().iterator();
        LoadedPluginInfo plg = null;

        while (iter.hasNext()) {
            plg = (LoadedPluginInfo) iter.next();
            rslt = findSession(plg, sessionId);
            if (rslt != null) {
                return rslt;
            }
        }

        iter = _rootSessions.iterator();
        SessionInfo ses = null;
        while (iter.hasNext()) {
            ses = (SessionInfo) iter.next();
            if (ses.getId().equals(sessionId)) {
                return ses;
            }
        }

        return null;
    }

    /**
     * Find session with an id equelw with the input id
     * 
     * @param plg
     * @param sessionId
     * @return
     */
    public SessionInfo findSession(LoadedPluginInfo plg, String sessionId) {
        // Each session type of the given plugin is asked for the id, and the first hit is
        // returned; the result is null when no type has it.
        SessionInfo rslt = null;

        Iterator iterType = plg.getSessionTypeInfoList().iterator();
        SessionTypeInfo sessionTypeInfo = null;

        while (iterType.hasNext()) {
            sessionTypeInfo = (SessionTypeInfo) iterType.next();
            rslt = sessionTypeInfo.getSessionInfo(sessionId);
            if (rslt != null) {
                return rslt;
            }
        }
        return null;
    }

    /**
     * @see IAdminModel#getGeneralAdminMetrics()
     */
    public Collection getGeneralAdminMetrics() throws Exception {

        // get the server ID using the server name property
        String id = "SELECT SI_NAME FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server' AND SI_NAME='"
                + quoteQueryValue(_srvInstanceName);
        // The quoting helper doubles any single quote in the name, so a name like srv'1 ends up as
        // 'srv''1' inside the literal.
        id += "'";
        IInfoObjects objs = _infoStore.query(id);
        // Zero matches and several matches are both reported as a missing server instance.
        if (objs.size() != 1) {
            throw new Exception("unable to find the server instance name : " + _srvInstanceName);
        }

        IServer server = (IServer) objs.get(0);

        return null;
    }

    /**
     * Fill plugin service infos within the input info.
     * 
     * @param pi
     * @throws Exception
     */
    private void setPluginServiceInfo(LoadedPluginInfo pi) throws Exception {
        // The container is asked per plugin name, yet entries are still filtered on their own
        // plugin type, so descriptors naming another plugin are dropped.
        WorkEntityDescriptor[] serviceTypes = _containerAdmin.getSupportedServiceTypes(pi.getName());

        for (int i = 0; i < serviceTypes.length; i++) {
            if (pi.getName().equals(serviceTypes[i].type.pluginType)) {
                // a service type relative to this plugin
                pi.addServiceTypeInfo(new ServiceTypeInfo(this, pi, serviceTypes[i].name));
            }
        }

    }

    /**
     * Set session per plugin infos.
     * 
     * @param pi
     * @throws Exception
     */
    private HashMap setPluginSessionInfo(LoadedPluginInfo pi) throws Exception {
        try {
            // Each matching session type is registered on the plugin before its active sessions
            // are queried, so a type with no active sessions still appears in the plugin's list.
            WorkEntityDescriptor[] sessionTypes = _containerAdmin.getSupportedSessionTypes(pi.getName());

            HashMap rslt = new HashMap();

            for (int i = 0; i < sessionTypes.length; i++) {
                if (pi.getName().equals(sessionTypes[i].type.pluginType)) {
                    // a session type relative to this plugin
                    SessionTypeInfo sti = new SessionTypeInfo(this, pi, sessionTypes[i].name);
                    pi.addSessionTypeInfo(sti);

                    // now get the active session for the type
                    WorkEntityType entityType = new WorkEntityType();
                    // The lookup key pairs the plugin name with the session type name.
                    entityType.pluginType = pi.getName();
                    entityType.entityType = sti.getName();

                    ActiveWorkSessionInfo[] activeSessionList = _containerAdmin.getActiveSessionInfoList(entityType);
                    // A null or empty reply just means there is no active session of this type,
                    // and the loop moves to the next type.
                    if ((activeSessionList == null) || (activeSessionList.length == 0)) {
                        continue;
                    }

                    for (int j = 0; j < activeSessionList.length; j++) {
                        // Keyed by session id so that populateActiveSessions and processDependency
                        // can resolve parent and dependency ids to their infos.
                        rslt.put(activeSessionList[j].sessionId, activeSessionList[j]);
                    }
                }
            }
            return rslt;
        } catch (GenericContainerException e) {
            // The container exception is printed here and still rethrown, so init() reaches its
            // own GenericContainerException handler and prints it again.
            System.out.println("GenericContainerException : " + e.getMessage());
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Create a session info object.
     */
    private SessionInfo createSessionInfo(ActiveWorkSessionInfo asi) throws Exception {

        // This requires that init() has already placed the plugin and its session type in the map.
        // The new SessionInfo is also registered on its session type, which is what lets
        // findSession reach it later.
        LoadedPluginInfo pi = getPluginInfo(asi.type.pluginType);
        SessionTypeInfo sti = pi.getSessionTypeInfo(asi.type.entityType);

        SessionInfo si = new SessionInfo(this, sti, asi);
        sti.addSessionInfo(si);

        return si;
    }

    /**
     * Process the dependencies of an active session and populate hierarchy information.
     */
    private void processDependency(SessionInfo parentSession, SessionDependency dep, HashMap sessions)
            throws Exception {

        // get the active session info for the dependent session
        ActiveWorkSessionInfo asi = (ActiveWorkSessionInfo) sessions.get(dep.sessionId);
        // A dependency whose id is not among the pooled active sessions is skipped silently, with
        // no placeholder entry.
        if (asi == null) {
            return;
        }

        // create a session instance for this active session info
        SessionInfo si = createSessionInfo(asi);
        // The child gets a back link to its parent and the parent gets a named dependency entry,
        // so the tree can be walked in both directions.
        si.setParentSession(parentSession);
        // add a dependency holding the dependency name and the session info
        parentSession.addDependency(new SessionDependencyInfo(dep.dependencyName, si));

        // process session dependency recursively
        if (asi.dependencies == null) {
            return;
        }
        // Depth first: all dependencies of this child are resolved before the caller moves on to
        // the child's next sibling.
        for (int i = 0; i < asi.dependencies.length; i++) {
            processDependency(si, asi.dependencies[i], sessions);
        }
    }

    /**
     * Process the collection of active sessions and populate root sessions dependencies.
     * 
     * @param sessions
     */
    private void populateActiveSessions(HashMap sessions) throws Exception {

        // Only sessions with no parent id, null or empty, become roots; the others are reached as
        // dependents of a root. Example: session A with no parent and dependencies [B], plus
        // session B with parent A, give one root A holding B as a dependency. A session whose
        // parent id is set but which no dependency list names gets no SessionInfo at all.
        Iterator iter = sessions.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            // get an active session info
            ActiveWorkSessionInfo asi = (ActiveWorkSessionInfo) entry.getValue();

            // check if it is a root session (ie. no parent session ID)
            // skip it if it is not a root session
            if ((asi.parentSessionId != null) && (asi.parentSessionId.length() != 0)) {
                // not a root session
                continue;
            }

            // Roots are built through createSessionInfo too, so they are also registered on their
            // session type.
            SessionInfo rootSession = createSessionInfo(asi);
            if ((asi.dependencies != null) && (asi.dependencies.length != 0)) {
                // iterate over the session dependencies and add them to the
                // current session.
                for (int i = 0; i < asi.dependencies.length; i++) {
                    processDependency(rootSession, asi.dependencies[i], sessions);
                }
            }

            // keep this session root
            _rootSessions.add(rootSession);
        }
    }

    /**
     * @see IAdminModel#getAdminParameters(String)
     */
    public HashMap getAdminParameters(String pluginType) throws Exception {
        // get the parameters
        PluginAdminParameter[] parameters = _containerAdmin.getPluginAdminParameters(pluginType);

        // Names and values arrive as UTF-8 bytes and are decoded. The service name comes from the
        // loaded plugin info, or falls back to the plugin type when init() has not loaded that
        // plugin. A repeated name keeps the last entry.
        HashMap map = new HashMap();

        for (int i = 0; i < parameters.length; i++) {
            String name = new String(parameters[i].name, "UTF-8");
            AdminParameter adminParam = new AdminParameter(name, (new String(parameters[i].value, "UTF-8")),
                    parameters[i].type, getPluginInfo(pluginType) == null ? pluginType
                            : getPluginInfo(pluginType).getServiceName(), parameters[i].isManaged);

            map.put(name, adminParam);
        }

        return map;
    }

    /**
     * Update a parameter value. The new value is specified as a string.
     * 
     * @param param
     * @param value
     */
    public void updateAdminParameter(String serviceName, AdminParameter param, Object value) throws Exception {

        // In-process mode returns without changing anything.
        if (_inprocContainer != null) {
        	// parameters cannot be updated from the admin console in inproc mode
        	return;
        }
            
    	
        System.out.println(value.getClass().getName());

        // Conversion runs before any InfoStore query, so a value of the wrong kind, such as "abc"
        // for an integer parameter, fails before the server is touched.
        Object convertedValue = convertValue(param, value);

        // parse the parameter name to get the horizontal path
        StringTokenizer st = new StringTokenizer(param.getName(), "/");
        // get the server
        String query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server' AND SI_NAME='"
                + quoteQueryValue(_srvInstanceName);
        query += "'";
        // The server must match exactly one InfoStore object; a null result or any other count
        // ends the update with an exception.
        IInfoObjects objs = _infoStore.query(query);
        IServer server = null;

        if ((objs != null) && (objs.size() == 1)) {
            server = (IServer) objs.get(0);
        } else {
            throw new Exception("unable to find the server : " + _srvInstanceName);
        }

        // now find the service
        query = "SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Service' AND SI_NAME='" + quoteQueryValue(serviceName);
        // The service is looked up by name among the system objects, and only its id is used
        // afterwards, to pick the matching hosted service from this server.
        query += "'";
        objs = _infoStore.query(query);
        IService service = null;
        if ((objs != null) && (objs.size() == 1)) {
            service = (IService) objs.get(0);
        } else {
            throw new Exception("unable to find the service : " + serviceName);
        }

        int serviceId = service.getID();

        IConfiguredService configuredService = null;
        if (service != null) {
            // A service that is not hosted on this server instance ends the update with an
            // exception.
            configuredService = server.getHostedServices().get(serviceId);
            if (configuredService == null) {
                throw new Exception("unable to find the hosted service " + serviceName);
            }
        }

        // The parameter name is a slash-separated path. Every token but the last names a nested
        // property set to descend into, and the last token names the property itself. For example,
        // "a/b/c" descends into a, then b, and updates c, while a name with no slash updates a
        // top-level property.
        IConfigProperties cfgProps = configuredService.getConfigProps();
        String propName = null;

        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (st.hasMoreTokens()) {
                cfgProps = (IConfigProperties) cfgProps.getProp(token).getValue();
            } else {
                propName = token;
            }
        }

        // get the config property to update
        IConfigProperty prop = cfgProps.getProp(propName);
        // Validation runs on the already converted value, before the change is written and the
        // server saved.
        checkParameterValidity(prop, param, convertedValue);
        // update it
        prop.setValue(convertedValue);

        // and save changes

        server.save();
    }

    /**
     * Convert value from String to expected type
     * 
     * @param param
     * @param value
     * @return
     */
    private Object convertValue(AdminParameter param, Object value) {
        // The incoming value must be a String, or the cast fails. Raw type 1 is parsed as an int
        // and throws on non-numeric text. Raw types 2 and 3 become a Boolean and a Double.
        switch (param.getRawType()) {
        case 1:
            return new Integer(Integer.parseInt((String) value));

        case 2:
            String bool = (String) value;
            // "1" is true and "0" false. Any other text is true only when Boolean.parseBoolean
            // accepts it as "true", ignoring case, so "yes" or "" give false.
            return Boolean.valueOf(bool.equals("1") || Boolean.parseBoolean(bool));

        case 3:
            // Double.valueOf trims leading and trailing whitespace, so " 2.5 " is accepted here,
            // while the integer case rejects surrounding spaces.
            return Double.valueOf((String) value);

        default:
            // Any other raw type passes the string through unchanged.
            return (String) value;
        }
    }

    /**
     * Check a parameter value validity.
     * 
     * @param prop
     * @param param
     * @param value
     */
    private void checkParameterValidity(IConfigProperty prop, AdminParameter param, Object value) throws Exception {
        // Any failure while reading the ranges counts as having no ranges, so the update then goes
        // ahead unchecked.
        IValidRanges validRanges = null;

        try {
            validRanges = prop.getValidRanges();
        } catch (Throwable t) {
            validRanges = null;
        }

        if (validRanges == null) {
            // stop here, there are no defined ranges
            return;
        }

        int sz = validRanges.size();

        // Only integer parameters are checked, and the value must lie inside every listed range,
        // bounds included. With ranges [1,10] and [5,20], 7 passes, while 3 and 12 both fail on
        // the first range.
        if (param.getRawType() == 1) {
            for (int i = 0; i < sz; i++) {
                IValidRange range = (IValidRange) validRanges.get(i);
                int actualValue = ((Integer) value).intValue();
                int minVal = range.getMinInteger();
                int maxVal = range.getMaxInteger();

                if ((actualValue < minVal) || (actualValue > maxVal)) {
                    throw new Exception(
                            "Invalid parameter value : it must be the range [" + minVal + " " + maxVal + "]");
                }
            }
            return;
        }

        if (param.getRawType() != 1) {
            // only integer ranges are checked
            return;
        }
    }

    /**
     * @see IAdminModel#getMetrics(String)
     */
    public HashMap getMetrics(String pluginType) throws Exception {
        // get the metrics
        PluginMetric[] metrics = _containerAdmin.getPluginMetrics(pluginType);
        // Name and value are decoded from UTF-8 and keyed by name; a repeated name keeps the last
        // metric.
        HashMap metricMap = new HashMap();

        for (int i = 0; i < metrics.length; i++) {
            String name = new String(metrics[i].name, "UTF-8");
            Metric metric = new Metric(name, new String(metrics[i].value, "UTF-8"), metrics[i].type);
            metricMap.put(name, metric);
        }

        return metricMap;
    }

    /**
     * @see IAdminModel#getContainerMetrics()
     */
    public HashMap getContainerMetrics() throws Exception {
        // get the metrics
        PluginMetric[] metrics = _containerAdmin.getContainerMetrics();
        // Same decoding as getMetrics, applied to the whole container instead of one plugin.
        HashMap metricMap = new HashMap();

        for (int i = 0; i < metrics.length; i++) {
            String name = new String(metrics[i].name, "UTF-8");
            Metric metric = new Metric(name, new String(metrics[i].value, "UTF-8"), metrics[i].type);
            metricMap.put(name, metric);
        }

        return metricMap;
    }

    /**
     * @see IAdminModel#getContainerAdminParameters()
     */
    public HashMap getContainerAdminParameters() throws Exception {
        // get the parameters
        PluginAdminParameter[] parameters = _containerAdmin.getContainerAdminParameters();
        // Unlike getAdminParameters, each parameter carries its own reported plugin type as its
        // service name.
        HashMap metricMap = new HashMap();

        for (int i = 0; i < parameters.length; i++) {
            String name = new String(parameters[i].name, "UTF-8");
            AdminParameter param = new AdminParameter(name, new String(parameters[i].value, "UTF-8"), parameters[i].type, parameters[i].pluginType, parameters[i].isManaged);
            metricMap.put(name, param);
        }

        return metricMap;
    }

    /**
     * @see IAdminModel#getPluginProperties(String)
     */
    public HashMap getPluginProperties(String pluginType) throws Exception {
        // get the parameters
        ActivityProperty[] properties = _containerAdmin.getPluginPropertes(pluginType);
        // Properties are keyed by their decoded name, with the requested plugin type attached to
        // each.
        HashMap propertyMap = new HashMap();

        for (int i = 0; i < properties.length; i++) {
            Parameter param = new Parameter(new String(properties[i].name, "UTF-8"), new String(properties[i].value,
                    "UTF-8"), pluginType, 4);
            propertyMap.put(param.getName(), param);
        }

        return propertyMap;
    }

    /**
     * @see IAdminModel#getEntityTypeProperties(String, String)
     */
    public HashMap getEntityTypeProperties(String pluginType, String workEntityType) throws Exception {
        WorkEntityType type = new WorkEntityType();
        type.pluginType = pluginType;
        type.entityType = workEntityType;

        // Properties of a whole entity type; the plugin string on each Parameter is left empty.
        ActivityProperty[] properties = _containerAdmin.getEntityTypeProperties(type);
        HashMap propertyMap = new HashMap();

        for (int i = 0; i < properties.length; i++) {
            Parameter param = new Parameter(new String(properties[i].name, "UTF-8"), new String(properties[i].value,
                    "UTF-8"), "", 4);
            propertyMap.put(param.getName(), param);
        }

        return propertyMap;
    }

    /**
     * @see IAdminModel#getEntityProperties(String, String, String)
     */
    public HashMap getEntityProperties(String pluginType, String workEntityType, String entityId) throws Exception {
        WorkEntityType type = new WorkEntityType();
        type.pluginType = pluginType;
        type.entityType = workEntityType;

        // Same as the type-level query, but for one entity identified by its id.
        ActivityProperty[] properties = _containerAdmin.getEntityProperties(type, entityId);
        HashMap propertyMap = new HashMap();

        for (int i = 0; i < properties.length; i++) {
            Parameter param = new Parameter(new String(properties[i].name, "UTF-8"), new String(properties[i].value,
                    "UTF-8"), "", 4);
            propertyMap.put(param.getName(), param);
        }

        return propertyMap;
    }

    /**
     * @see IAdminModel#removeService(ServiceTypeInfo)
     */
    public void removeService(ServiceTypeInfo serviceTypeInfo) throws Exception {
        WorkEntityType type = new WorkEntityType();
        type.pluginType = serviceTypeInfo.getPluginInfo().getName();
        type.entityType = serviceTypeInfo.getName();

        // The remove spec is built from the type the container reports for the active service, not
        // from the caller's object. The removal goes through a service proxy for this server
        // instance.
        ActiveWorkServiceInfo activeWorkServiceInfo = _containerAdmin.getActiveServiceInfo(type);

        WorkServiceSpec workServiceSpec = new WorkServiceSpec();
        workServiceSpec.setServerName(this.getServerInstanceName());
        workServiceSpec.setContainerPluginType(activeWorkServiceInfo.type.pluginType);
        workServiceSpec.setWorkEntityType(activeWorkServiceInfo.type.entityType);

        _proxy.getServiceProxy(workServiceSpec).getWorkServiceObject().remove();
    }

    /**
     * @see IAdminModel#getServiceActivities(ServiceTypeInfo)
     */
    public Collection getServiceActivities(ServiceTypeInfo serviceTypeInfo) throws Exception {

        WorkEntityType type = new WorkEntityType();
        type.pluginType = serviceTypeInfo.getPluginInfo().getName();
        type.entityType = serviceTypeInfo.getName();

        // The container's current activity list for this entity type is wrapped entry by entry
        // into Activity objects.
        ActivityStatus[] activityStatuses = _containerAdmin.getCurrentActivityListByEntityType(type);

        Vector tmpVector = new Vector();
        for (int i = 0; i < activityStatuses.length; i++) {
            tmpVector.add(new Activity(activityStatuses[i]));
        }

        return tmpVector;
    }

    /**
     * @see IAdminModel#getSessionActivities(SessionInfo)
     */
    public Collection getSessionActivities(SessionInfo sessionInfo) throws Exception {

        WorkEntityType type = new WorkEntityType();
        type.pluginType = sessionInfo.getTypeInfo().getPluginInfo().getName();
        type.entityType = sessionInfo.getTypeInfo().getName();

        // Narrowed to one session by passing its id alongside the type.
        ActivityStatus[] activityStatuses = _containerAdmin.getCurrentActivityListByEntity(type, sessionInfo.getId());

        Vector tmpVector = new Vector();
        for (int i = 0; i < activityStatuses.length; i++) {
            tmpVector.add(new Activity(activityStatuses[i]));
        }

        return tmpVector;
    }

    /**
     * @see IAdminModel#removeSession(SessionInfo)
     */
    public void removeSession(SessionInfo sessionInfo) throws Exception {
        WorkEntityType type = new WorkEntityType();
        type.pluginType = sessionInfo.getTypeInfo().getPluginInfo().getName();
        type.entityType = sessionInfo.getTypeInfo().getName();

        // The container's current view of the session decides. A session with a parent id returns
        // without any removal, so only root sessions are removed here.
        ActiveWorkSessionInfo activeWorkSessionInfo = _containerAdmin.getActiveSessionInfo(type, sessionInfo.getId());
        if ((activeWorkSessionInfo.parentSessionId != null)
                && (activeWorkSessionInfo.parentSessionId.length() > 0)) {
            // dependent sessions are not removed directly
            return;
        }

        WorkSessionSpec workSessionSpec = new WorkSessionSpec();
        workSessionSpec.setServerName(this.getServerInstanceName());
        workSessionSpec.setContainerPluginType(activeWorkSessionInfo.type.pluginType);
        workSessionSpec.setWorkEntityType(activeWorkSessionInfo.type.entityType);
        workSessionSpec.setWorkSessionId(activeWorkSessionInfo.sessionId);

        // Removal is requested on the session object, through a session proxy built from the
        // container-reported type and id.
        _proxy.getSessionProxy(workSessionSpec).getWorkSessionObject().remove();
    }

    /**
     * Escape a value placed inside a single-quoted literal of an InfoStore query.
     * 
     * @param value
     * @return the escaped value
     */
    private static String quoteQueryValue(String value) {
        // Doubling each single quote keeps the value inside one quoted literal. A null value stays
        // null, which string concatenation then writes as the text "null".
        return (value == null) ? null : value.replace("'", "''");
    }

    /**
     * check if the container corresponding to the server ID is alive
     * 
     * @param serverId
     * @return
     * @throws Exception
     */
    private boolean isServerAlive(int serverId) throws Exception {

        // In-process mode reports not alive without querying, since there is no InfoStore to ask.
        if (_inprocContainer != null)
        	return false;
        
        String query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server' AND SI_ID=" + serverId;
        IInfoObjects objs = _infoStore.query(query);

        if (objs.size() != 1) {
            throw new Exception("unable to find the InfoObject for the server ID " + serverId);
        }
        IServer server = (IServer) objs.get(0);
        // Alive here means the server reports itself running and is not disabled.
        return (server.isAlive() && (server.isDisabled() == false));
    }

    /**
     * use BOE SDK to restart the wanted server
     * 
     * @throws Exception
     */
    private void restartServer() throws Exception {

        // The restart is requested by saving the server object with expected run state RESTART.
        // The method then polls isServerAlive once a second and waits five more seconds after it
        // first reports alive. In-process mode returns at once.
        if (_inprocContainer != null)
        	return;
        
        // get the server ID using the server name property
        String query = "SELECT SI_ID,SI_CONFIGURED_CONTAINERS FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server' AND SI_NAME='"
                + quoteQueryValue(this._srvInstanceName);
        query += "'";

        IInfoObjects objs = _infoStore.query(query);
        if (objs.size() != 1) {
            // The query must return exactly one server object for this instance name.
            throw new Exception("unable to find the InfoObject for the server " + this._srvInstanceName);
        }

        // now restart the server
        IServer server = (IServer) objs.get(0);

        // restart the server
        server.setExpectedRunState(ExpectedRunState.RESTART);

        server.save();

        // wait until the server is alive again
        while (!this.isServerAlive(server.getID())) {
            Thread.currentThread().sleep(1000);
        }

        Thread.currentThread().sleep(5000);
    }

    /**
     * @see IAdminModel#createNewSession(SessionTypeInfo)
     */
    public String createNewSession(SessionTypeInfo sessionTypeInfo) throws Exception {
        // The spec names plugin, session type and server but no session id, and the id reported by
        // the resulting session proxy is returned. The remote proxy class is set only outside
        // in-process mode.
        WorkSessionSpec spec = new WorkSessionSpec();
        spec.setContainerPluginType(sessionTypeInfo.getPluginInfo().getName());
        spec.setWorkEntityType(sessionTypeInfo.getName());
        spec.setNarrowerClass(IWorkSessionHelper.class);

        if (_inprocContainer == null)
        	spec.setProxyClass(_IWorkSessionProxy.class);
        
        spec.setServerName(_srvInstanceName);

        return _proxy.getSessionProxy(spec).getWorkSessionId();
    }

    /**
     * @see IAdminModel#getSessionSupportedCommandList(SessionInfo)
     */

    public Collection getSessionSupportedCommandList(SessionInfo sessionInfo) throws Exception {
        // The factory interface for this server lists the commands for the session's type and id,
        // and each one is wrapped as a SupportedCommandInfo.
        WorkEntityFactorySpec spec = new WorkEntityFactorySpec();
        spec.setServerName(_srvInstanceName);

        IWorkEntityFactoryOperations factory = _proxy.getFactoryInterface(spec);
        utf8stringHolder holder = new utf8stringHolder();
        WorkEntityType type = new WorkEntityType();
        type.pluginType = sessionInfo.getTypeInfo().getPluginInfo().getName();
        type.entityType = sessionInfo.getTypeInfo().getName();

        CommandInfo[] infoList = factory.getSupportedCommandList(type, sessionInfo.getId());

        final Collection collection = new Vector();
        for (int i = 0; i < infoList.length; i++) {
            collection.add(new SupportedCommandInfo(infoList[i]));
        }
        return collection;
    }

    /**
     * @see IAdminModel#executeSessionCommand(SessionInfo, SupportedCommandInfo, byte[])
     */
    public byte[] executeSessionCommand(SessionInfo sessionInfo, SupportedCommandInfo commandToExecute, byte[] input)
            throws Exception {
        // The command is identified to the container by name and id only. The reply bytes come
        // back through the holder, and holder.value is returned as the call left it.
        WorkEntityFactorySpec spec = new WorkEntityFactorySpec();
        spec.setServerName(_srvInstanceName);

        IWorkEntityFactoryOperations factory = _proxy.getFactoryInterface(spec);
        utf8stringHolder holder = new utf8stringHolder();
        WorkEntityType type = new WorkEntityType();
        type.pluginType = sessionInfo.getTypeInfo().getPluginInfo().getName();
        type.entityType = sessionInfo.getTypeInfo().getName();

        CommandInfo commandInfo = new CommandInfo();
        commandInfo.commandName = commandToExecute.getCommandName();
        commandInfo.commandId = commandToExecute.getCommandId();

        factory.executeCommand(type, sessionInfo.getId(), commandInfo, input, holder);

        return holder.value;
    }

    /**
     * @see IAdminModel#getServiceSupportedCommandList(ServiceTypeInfo)
     */
    public Collection getServiceSupportedCommandList(ServiceTypeInfo serviceTypeInfo) throws Exception {
        // Service commands use an empty entity id where session commands pass a session id.
        WorkEntityFactorySpec spec = new WorkEntityFactorySpec();
        spec.setServerName(_srvInstanceName);

        IWorkEntityFactoryOperations factory = _proxy.getFactoryInterface(spec);
        utf8stringHolder holder = new utf8stringHolder();
        WorkEntityType type = new WorkEntityType();
        type.pluginType = serviceTypeInfo.getPluginInfo().getName();
        type.entityType = serviceTypeInfo.getName();

        CommandInfo[] infoList = factory.getSupportedCommandList(type, "");

        final Collection collection = new Vector();
        for (int i = 0; i < infoList.length; i++) {
            collection.add(new SupportedCommandInfo(infoList[i]));
        }
        return collection;
    }

    /**
     * @see IAdminModel#executeServiceCommand(ServiceTypeInfo, SupportedCommandInfo, byte[])
     */
    public byte[] executeServiceCommand(ServiceTypeInfo serviceTypeInfo, SupportedCommandInfo commandToExecute,
            byte[] input) throws Exception {
        WorkEntityFactorySpec spec = new WorkEntityFactorySpec();
        spec.setServerName(_srvInstanceName);

        IWorkEntityFactoryOperations factory = _proxy.getFactoryInterface(spec);
        utf8stringHolder holder = new utf8stringHolder();
        WorkEntityType type = new WorkEntityType();
        type.pluginType = serviceTypeInfo.getPluginInfo().getName();
        type.entityType = serviceTypeInfo.getName();

        CommandInfo commandInfo = new CommandInfo();
        commandInfo.commandName = commandToExecute.getCommandName();
        commandInfo.commandId = commandToExecute.getCommandId();

        factory.executeCommand(type, "", commandInfo, input, holder);

        return holder.value;
    }

    /**
     * @see IAdminModel#getLogHistory()
     */
    public Collection getLogHistory() throws Exception {
        // CORBA enum values are mapped to plain ints. Type values 1 to 4 and level values 1 to 5
        // are kept, and any other value becomes 0.
        LogEntry[] history = _containerAdmin.getLogHistory();
        Collection collection = new Vector();

        if (history != null) {
            for (int i = 0; i < history.length; i++) {
                int type = 0;

                switch (history[i].type.value()) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                case 4:
                    type = 4;
                    break;
                }

                int level = 0;

                switch (history[i].level.value()) {
                case 1:
                    level = 1;
                    break;
                case 2:
                    level = 2;
                    break;
                case 3:
                    level = 3;
                    break;
                case 4:
                    level = 4;
                    break;
                case 5:
                    level = 5;
                    break;
                }

                // Scope defaults to 1. CORBA scope 1 maps to 2 and 2 maps to 3, so known scopes
                // shift up by one and anything else falls back to 1.
                int scope = 1;

                switch (history[i].scopeState.value()) {
                case 1:
                    scope = 2;
                    break;
                case 2:
                    scope = 3;
                    break;
                }

                // A null log text becomes an empty string instead of failing the UTF-8 decode.
                LogInfo logInfo = new LogInfo(history[i].timeStamp, history[i].threadId, new String(
                        history[i].log == null ? new byte[0] : history[i].log, "UTF-8"), type, level, scope);

                collection.add(logInfo);
            }
        }

        return collection;
    }

    /**
     * @see IAdminModel#getActivities()
     */
    public Collection getActivities() throws Exception {
        // A null list from the container gives an empty collection.
        final ActivityStatus[] status = _containerAdmin.getCurrentActivityList();
        final Collection collection = new Vector();

        if (status == null)
            return collection;

        for (int i = 0; i < status.length; i++) {
            collection.add(new Activity(status[i]));
        }

        return collection;
    }

    /**
     * @see IAdminModel#getContainerConfigurationFile()
     */
    public String getContainerConfigurationFile() throws Exception {
        // The configuration file arrives as UTF-8 bytes and is returned as text.
        byte[] cnfg = _containerAdmin.getConfigurationFile();
        return (new String(cnfg, "UTF-8"));
    }

    /**
     * @see IAdminModel#getAllProfilingInfo()
     */
    public Collection getAllProfilingInfo() throws Exception {
        // Each package is converted together with its classes, methods and nested calls through
        // the convert overloads below; null or empty gives an empty collection.
        PackageProfilingInfo[] infos = _containerAdmin.getAllProfilingInfo();
        Collection colls = new Vector();

        if ((infos == null) || (infos.length == 0)) {
            return colls;
        }

        for (int i = 0; i < infos.length; i++) {
            colls.add(convert(infos[i]));
        }

        return colls;
    }

    /**
     * @see IAdminModel#getPackageProfilingInfo(String)
     */
    public Collection getPackageProfilingInfo(String packageName) throws Exception {
        // Class-level entries for one package, built with the class converter.
        ClassProfilingInfo[] infos = _containerAdmin.getPackageProfilingInfo(packageName);
        Collection colls = new Vector();

        if ((infos == null) || (infos.length == 0)) {
            return colls;
        }

        for (int i = 0; i < infos.length; i++) {
            colls.add(convert(infos[i]));
        }

        return colls;
    }

    /**
     * @see IAdminModel#getClassProfilingInfo(String,String)
     */
    public Collection getClassProfilingInfo(String packageName, String className) throws Exception {
        // Method-level entries for one class, each with its nested child calls.
        ProfilingInfo[] infos = _containerAdmin.getClassProfilingInfo(packageName, className);
        Collection colls = new Vector();

        if ((infos == null) || (infos.length == 0)) {
            return colls;
        }

        for (int i = 0; i < infos.length; i++) {
            colls.add(convert(infos[i]));
        }

        return colls;
    }

    /**
     * @see IAdminModel#resetProfilingHistory()
     */
    public void resetProfilingHistory() throws Exception {
        _containerAdmin.resetProfilingHistory();
    }

    /**
     * @see IAdminModel#getMethodElapsedTimeHistory(String)
     */
    public double[] getMethodElapsedTimeHistory(String methodName) throws Exception {
        return _containerAdmin.getElapsedTimeHistory(methodName);
    }

    /**
     * Convert profiling info.
     * 
     * @return
     */
    private PackageProfilingEntry convert(PackageProfilingInfo pi) {
        // A package's total is the sum of its classes' cumulative times, and each class total is
        // in turn the sum of its methods' times. Example: methods of 2.0 and 3.5 give a class
        // total of 5.5, and classes of 5.5 and 1.0 give a package total of 6.5.
        Collection classes = new Vector();
        double total = 0.0;

        if ((pi.profilingInfo == null) || (pi.profilingInfo.length == 0)) {
            // no classes
            return new PackageProfilingEntry(pi.packageName, classes, total);
        }

        for (int i = 0; i < pi.profilingInfo.length; i++) {
            ClassProfilingEntry cpe = convert(pi.profilingInfo[i]);
            total += cpe.getCumulativeTime();
            classes.add(cpe);
        }

        return new PackageProfilingEntry(pi.packageName, classes, total);
    }

    /**
     * The class total sums its method entries' cumulative times, and a class without methods gets
     * total 0.0.
     */
    private ClassProfilingEntry convert(ClassProfilingInfo pi) {
        Collection methods = new Vector();
        double total = 0.0;

        if ((pi.profilingInfo == null) || (pi.profilingInfo.length == 0)) {
            // no methods
            return new ClassProfilingEntry(pi.className, methods, total);
        }

        for (int i = 0; i < pi.profilingInfo.length; i++) {
            ProfilingEntry me = convert(pi.profilingInfo[i]);
            total += me.getCumulativeTime();
            methods.add(me);
        }

        return new ClassProfilingEntry(pi.className, methods, total);
    }

    private ProfilingEntry convert(ProfilingInfo pi) {
        // Child calls are attached as nested entries, but their times are not added to this
        // method's cumulative time.
        ProfilingEntry entry = new ProfilingEntry(pi.methodName, pi.minTime, pi.maxTime, pi.averageTime,
                pi.cumulativeTime, pi.count);

        if (pi.children == null) {
            return entry;
        }

        convert(pi.children, entry);
        return entry;
    }

    /**
     * Each child is built, then its own children are attached before it is added to the parent, so
     * the call tree is kept to any depth; a null or empty array ends the recursion.
     */
    private void convert(ChildProfilingInfo[] children, ProfilingEntry entry) {
        if ((children == null) || (children.length == 0)) {
            return;
        }

        for (int i = 0; i < children.length; i++) {
            ProfilingEntry cEntry = new ProfilingEntry(children[i].methodName, children[i].minTime,
                    children[i].maxTime, children[i].averageTime, children[i].cumulativeTime, children[i].count);

            convert(children[i].children, cEntry);

            entry.addChildEntry(cEntry);
        }
    }

    /**
     * @see IAdminModel#getServerInstanceInfo()
     */
    public ServerInstanceInfo getServerInstanceInfo() throws Exception {
        // In-process mode yields null: the server object is null, and the conversion returns null
        // before touching it.
        return getServerInstanceInfo(getServerInstanceObject());
    }

    /**
     * Get the IInfoObject representing the current monitored server instance.
     */
    private IServer getServerInstanceObject() throws Exception {
        // get the server object using BOE SDK
        if (_inprocContainer != null)
        	return null;
        
        // The server must also be of server kind webiserver and match exactly once; in-process
        // mode returns null without querying.
        String tmp = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server' AND SI_SERVER_KIND='webiserver' AND SI_NAME='"
                + quoteQueryValue(_srvInstanceName);
        tmp += "'";

        IInfoObjects objs = _infoStore.query(tmp);
        if ((objs != null) && (objs.size() == 1)) {
            return (IServer) objs.get(0);
        } else {
            throw new Exception("unable to find server instance : " + _srvInstanceName);
        }
    }

    /**
     * convert IServer representing a CMS server instance into a ServerInstanceInfo.
     * 
     * @param serverObj
     * @return
     */
    private ServerInstanceInfo getServerInstanceInfo(IServer serverObj) throws Exception {

        // This check keeps the null server object of in-process mode from being dereferenced
        // below.
        if (_inprocContainer != null)
        	return null;

        ServerInstanceInfo info = new ServerInstanceInfo();

        info.setId(serverObj.getID());
        info.setCuid(serverObj.getCUID());
        info.setServerKind(serverObj.getServerKind());
        info.setInstanceName(serverObj.getName());
        info.setServerName(serverObj.getServerName());
        info.setCommunicationProtocol(serverObj.getCommunicationProtocol());
        info.setCurrentCommandLine(serverObj.getCurrentCommandLine());
        info.setDescription(serverObj.getDescription());
        info.setFriendlyName(serverObj.getFriendlyName());
        info.setServerIor(serverObj.getServerIOR());
        info.setPid(serverObj.getPID());
        info.setRequiresRestart(serverObj.getRequiresRestart());
        info.setSiaHost(serverObj.getSIAHostname());

        // get the admin interfaces
        Set adminInterfaceSet = serverObj.getMetrics().getServiceInterfaceNames();
        // get the metrics and populate the admin interface
        Iterator iterator = adminInterfaceSet.iterator();

        // Each admin interface name from the server's metrics becomes an AdminInterface holding
        // that interface's metrics as name and value pairs.
        while (iterator.hasNext()) {
            final String adminInterfaceName = (String) iterator.next();
            AdminInterface adminInterface = new AdminInterface(adminInterfaceName);

            Iterator iter = serverObj.getMetrics().getMetrics(adminInterfaceName).iterator();
            while (iter.hasNext()) {
                IMetric metric = (IMetric) iter.next();
                String name = metric.getName();
                Object value = metric.getValue();
                Metric aMetric = new Metric(name, value);
                adminInterface.addMetric(aMetric);
            }
            // add the adminInterface in the serverInstanceInfo
            info.addAdminInterface(adminInterface);
        }

        return info;
    }

    /**
     * @see IAdminModel#updateServerInstanceCommandLine(String)
     */
    public void updateServerInstanceCommandLine(String commandLine) throws Exception {

        if (_inprocContainer != null)
        	return;
        
        // In-process mode changed nothing above. Otherwise the SI_CURRENT_COMMAND_LINE property is
        // set and the server saved through the same InfoStore object.
        IServer server = getServerInstanceObject();
        server.properties().getProperty("SI_CURRENT_COMMAND_LINE").setValue(commandLine);
        server.save();
    }

    /**
     * @see IAdminModel#getSupportedCounterMeasures()
     */
    public Collection getSupportedCounterMeasures() throws Exception {

        // Each supported counter from the container becomes a CounterMeasureClass; a null array
        // gives an empty collection.
        final Collection clazzes = new Vector();
        CounterMeasure[] cm = _containerAdmin.getSupportedCounterList();
        if (cm != null) {
            for (int i = 0; i < cm.length; i++) {
                clazzes.add(new CounterMeasureClass(cm[i]));
            }
        }

        return clazzes;
    }

    /**
     * @see IAdminModel#getCounterMeasureValues(Collection)
     */
    public CounterMeasureResultValues getCounterMeasureValues(Collection counterMesaureInstances) throws Exception {
        // Instances are converted to container specs in iteration order and sent as one request,
        // and the combined reply is wrapped.
        CounterMeasureSpec[] spec = convert(counterMesaureInstances);
        final CounterMeasureValues cmv = _containerAdmin.getCounterMeasureValueList(spec);
        return new CounterMeasureResultValues(cmv);
    }

    /**
     * @see IAdminModel#getCounterMeasureValuesFromIds(Collection)
     */
    public CounterMeasureResultValues getCounterMeasureValuesFromIds(Collection counterSpecs) throws Exception {
        // Same flow as getCounterMeasureValues, but starting from CounterSpec objects that carry
        // ids.
        CounterMeasureSpec[] spec = convertCounterIdList(counterSpecs);
        final CounterMeasureValues cmv = _containerAdmin.getCounterMeasureValueList(spec);
        return new CounterMeasureResultValues(cmv);
    }

    private CounterMeasureSpec[] convertCounterIdList(Collection counterSpecs) throws Exception {
        // The array is sized from the collection and filled in iteration order, so spec i matches
        // the i-th element.
        CounterMeasureSpec[] spec = new CounterMeasureSpec[counterSpecs.size()];
        Iterator iter = counterSpecs.iterator();
        int index = 0;

        while (iter.hasNext()) {
            spec[index++] = convert((CounterSpec) iter.next());
        }

        return spec;
    }

    /**
     * The wire spec is built from ids alone, so each sub-counter gets an empty name. Example:
     * counter 7 with sub-counters [1, 3] and one parameter p with values a and b gives two
     * SubCounterMeasure entries and one CounterMeasureParamSpec holding two UTF-8 values.
     */
    private CounterMeasureSpec convert(CounterSpec counterSpec) throws Exception {
        final CounterMeasureSpec cms = new CounterMeasureSpec();
        cms.counterId = counterSpec.getCounterId();
        Iterator iter = counterSpec.getSubCounterIds().iterator();
        int i = 0;

        // now add the sub counter measure array
        cms.subCounterIds = new SubCounterMeasure[counterSpec.getSubCounterIds().size()];
        while (iter.hasNext()) {
            Integer subCounterId = (Integer) iter.next();
            cms.subCounterIds[i] = new SubCounterMeasure();
            cms.subCounterIds[i].subCounterId = subCounterId;
            cms.subCounterIds[i].subCounterName = new byte[0];
            i++;
        }

        iter = counterSpec.getParams().iterator();
        i = 0;

        // now CounterMeasureParamSpec[] paramValues array
        cms.paramValues = new CounterMeasureParamSpec[counterSpec.getParams().size()];
        while (iter.hasNext()) {
            CounterSpec.CounterParam param = (CounterSpec.CounterParam) iter.next();
            cms.paramValues[i] = new CounterMeasureParamSpec();
            // Parameter names are sent as UTF-8 bytes.
            cms.paramValues[i].name = (param == null ? (new byte[0]) : (param.getName().getBytes("UTF-8")));

            // now we have the hard part: the different cms.paramValues[i].values
            cms.paramValues[i].values = new CounterMeasureParamValue[param.getValues().size()];
            int j = 0;
            for (Iterator iterator = param.getValues().iterator(); iterator.hasNext();) {
                String value = (String) iterator.next();
                cms.paramValues[i].values[j++] = convert(value);
            }
            i++;
        }

        return cms;
    }

    /**
     * Same as convertCounterIdList, for counter instances.
     */
    private CounterMeasureSpec[] convert(Collection counterMesaureInstances) throws Exception {
        CounterMeasureSpec[] spec = new CounterMeasureSpec[counterMesaureInstances.size()];
        Iterator iter = counterMesaureInstances.iterator();
        int index = 0;

        while (iter.hasNext()) {
            spec[index++] = convert((CounterMeasureInstance) iter.next());
        }

        return spec;
    }

    /**
     * Unlike the id-based version, each sub-counter's name is looked up in the instance's counter
     * class and sent UTF-8 encoded.
     */
    private CounterMeasureSpec convert(CounterMeasureInstance instance) throws Exception {
        final CounterMeasureSpec cms = new CounterMeasureSpec();
        cms.counterId = instance.getCounterClass().getCounterId();
        Iterator iter = instance.getSubCounterIds().iterator();
        int i = 0;

        // now add the sub counter measure array
        cms.subCounterIds = new SubCounterMeasure[instance.getSubCounterIds().size()];
        while (iter.hasNext()) {
            Integer subCounterId = (Integer) iter.next();
            cms.subCounterIds[i] = new SubCounterMeasure();
            cms.subCounterIds[i].subCounterId = subCounterId;
            cms.subCounterIds[i].subCounterName = instance.getCounterClass().getSubCounterMeasure(subCounterId)
                    .getName().getBytes("UTF-8");
            i++;
        }

        iter = instance.getParameterSpecList().iterator();
        i = 0;

        // now CounterMeasureParamSpec[] paramValues array
        cms.paramValues = new CounterMeasureParamSpec[instance.getParameterSpecList().size()];
        while (iter.hasNext()) {
            CounterMeasureParameterSpec param = (CounterMeasureParameterSpec) iter.next();
            cms.paramValues[i] = new CounterMeasureParamSpec();
            cms.paramValues[i].name = (param == null ? (new byte[0]) : (param.getName().getBytes("UTF-8")));

            // now we have the hard part: the different cms.paramValues[i].values
            cms.paramValues[i].values = new CounterMeasureParamValue[param.getValues().size()];
            int j = 0;
            for (Iterator iterator = param.getValues().iterator(); iterator.hasNext();) {
                String value = (String) iterator.next();
                cms.paramValues[i].values[j++] = convert(value);
            }
            i++;
        }

        return cms;
    }

    /**
     * Wraps one parameter value as its UTF-8 bytes.
     */
    private CounterMeasureParamValue convert(String value) throws Exception {
        final CounterMeasureParamValue paramValue = new CounterMeasureParamValue();
        paramValue.value = value.getBytes("UTF-8");
        return paramValue;
    }

    /**
     * @see IAdminModel#getLogFileList(String)
     */
    public Collection getLogFileList(String remoteDirectory) throws Exception {
        // The directory is sent as UTF-8 bytes with the flag false, and each returned descriptor
        // becomes a LogFileInfo; null or empty gives an empty collection.
        LogFileDescriptor[] files = _containerAdmin.getLogFileList(remoteDirectory.getBytes("UTF-8"), false);
        Collection collection = new Vector();

        if ((files == null) || (files.length == 0)) {
            return collection;
        }

        for (int i = 0; i < files.length; i++) {
            collection.add(new LogFileInfo(files[i]));
        }

        return collection;
    }

    /**
     * @see IAdminModel#openLogFile(LogFileInfo,int)
     */
    public LogFileIterInfo openLogFile(LogFileInfo fileInfo, int chunkSize) throws Exception {

        // Only directory and file name are filled in the descriptor. chunkSize is passed through
        // to the container, whose iterator info is wrapped for the caller.
        LogFileDescriptor descriptor = new LogFileDescriptor();
        descriptor.remoteLogDir = fileInfo.getRemoteLogDir().getBytes("UTF-8");
        descriptor.logFileName = fileInfo.getLogFileName().getBytes("UTF-8");

        LogFileIteratorInfo fileIter = _containerAdmin.openLogFile(descriptor, chunkSize);
        return new LogFileIterInfo(fileIter);
    }

    /**
     * @see IAdminModel#getNextLogFileChunk(int)
     */
    public LogChunk getNextLogFileChunk(int fileId) throws Exception {
        // The file id is passed to the container unchanged, and a null chunk is returned as null.
        LogFileChunk chunk = _containerAdmin.getNextLogFileChunk(fileId);
        if (chunk == null) {
            return null;
        }

        return new LogChunk(chunk);
    }

    /**
     * @see IAdminModel#closeLogFile(int)
     */
    public void closeLogFile(int fileId) throws Exception {
        _containerAdmin.closeLogFile(fileId);
    }

    /**
     * @see IAdminModel#getSessionMemoryStatus(SessionInfo,int)
     */
    public EntityMemoryStatus getSessionMemoryStatus(SessionInfo sessionInfo, int flags) throws Exception {
        // Memory status for one session, identified by plugin name, session type name and session
        // id; flags are passed through unchanged.
        EntityAllocatorStatus status = _containerAdmin.getEntityAllocatorStatus(sessionInfo.getTypeInfo()
                .getPluginInfo().getName(), sessionInfo.getTypeInfo().getName(), sessionInfo.getId(), flags);

        return new EntityMemoryStatus(status);
    }

    /**
     * @see IAdminModel#getSessionMemoryStatusBySessionType(SessionTypeInfo,int)
     */
    public Collection getSessionMemoryStatusBySessionType(SessionTypeInfo sessionTypeInfo, int flags) throws Exception {

        // A null array from the container gives an empty collection.
        Collection tmpCollection = new Vector();

        EntityAllocatorStatus[] infos = _containerAdmin.getEntityAllocatorStatusListByEntityType(sessionTypeInfo
                .getPluginInfo().getName(), sessionTypeInfo.getName(), flags);
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                tmpCollection.add(new EntityMemoryStatus(infos[i]));
            }
        }

        return tmpCollection;
    }

    /**
     * @see IAdminModel#getSessionMemoryStatusByPluginType(LoadedPluginInfo,int)
     */
    public Collection getSessionMemoryStatusByPluginType(LoadedPluginInfo loadedPluginInfo, int flags) throws Exception {
        // Same wrapping as the per-type variant, for all sessions of one plugin.
        Collection tmpCollection = new Vector();

        EntityAllocatorStatus[] infos = _containerAdmin.getEntityAllocatorStatusListByPluginType(loadedPluginInfo
                .getName(), flags);
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                tmpCollection.add(new EntityMemoryStatus(infos[i]));
            }
        }

        return tmpCollection;
    }

    /**
     * @see IAdminModel#getAllMemoryStatus(int)
     */
    public Collection getAllMemoryStatus(int flags) throws Exception {
        Collection tmpCollection = new Vector();

        EntityAllocatorStatus[] infos = _containerAdmin.getAllEntityAllocatorStatusList(flags);
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                tmpCollection.add(new EntityMemoryStatus(infos[i]));
            }
        }

        return tmpCollection;
    }

    /**
     * @see IAdminModel#getFailoverResourceInfoList()
     */
    public ServerFailoverInfo getFailoverResourceInfoList() throws Exception {
        FailoverInfo failoverInfo = _containerAdmin.getFailoverResourceInfoList();
        return new ServerFailoverInfo(failoverInfo);
    }

    /**
     * @see IAdminModel#getSchedulingTaskinfoList()
     */
    public Collection<SchedulingTaskInfo> getSchedulingTaskinfoList() throws Exception {
        com.torvevia.corba.generic.container.GenericContainer.SchedulingTaskInfo[] tasks = _containerAdmin
                .getScheduledTasks();
        // The vector is pre-sized to the task count, and each task is inserted at index i, which
        // equals the current size, so the container's order is kept.
        Vector<SchedulingTaskInfo> tmpVec = new Vector<SchedulingTaskInfo>(tasks.length);
        for (int i = 0; i < tasks.length; i++) {
            com.torvevia.corba.generic.container.GenericContainer.SchedulingTaskInfo task = tasks[i];

            String description = new String(task.description, "UTF-8");

            // map the CORBA task status to the SDK task status
            int corbaTaskStatus = task.status;
            // Status values 0, 1 and 2 carry over unchanged, and any other value becomes -1.
            int sdkTaskStatus = -1;
            if (corbaTaskStatus == 0)
                sdkTaskStatus = 0;
            else if (corbaTaskStatus == 1)
                sdkTaskStatus = 1;
            else if (corbaTaskStatus == 2)
                sdkTaskStatus = 2;

            tmpVec.add(i, new SchedulingTaskInfo(task.taskId, task.sessionId, description, task.posponedCount,
                    sdkTaskStatus, task.queueIndex, task.startTime, task.endTime));
        }

        return tmpVec;
    }

    /**
     * @see IAdminModel#getActivityLogEntryList()
     */
    public HashMap getActivityLogEntryList() throws Exception {
        // Entries are grouped by process id, and entries sharing a pid append to one collection in
        // order. Example: pid 10 with two logs, pid 12 with one, then pid 10 with one more gives
        // 10 mapped to three logs and 12 to one.
        HashMap pidHashMap = new HashMap();
        ActivityLogEntry[] logEntries = _containerAdmin.getActivityLogEntryList();

        if ((logEntries == null) || (logEntries.length == 0)) {
            return pidHashMap;
        }

        for (int i = 0; i < logEntries.length; i++) {
            Integer pid = new Integer(logEntries[i].pid);
            Collection logs = (Collection) pidHashMap.get(pid);
            if (logs == null) {
                logs = new Vector();
                pidHashMap.put(pid, logs);
            }
            for (int j = 0; j < logEntries[i].activityLogs.length; j++) {
                logs.add(new ActivityLog(logEntries[i].activityLogs[j]));
            }
        }

        return pidHashMap;
    }

    /**
     * @see IAdminModel#getMonitoredExtensionInfoList()
     */
    public Collection getMonitoredExtensionInfoList() throws Exception {
        Collection collection = new Vector();

        // A null or empty array gives an empty collection.
        MonitoredExtensionEntry[] entries = _containerAdmin.getMonitoredExtensionEntryList();
        if ((entries != null) && (entries.length != 0)) {
            for (int i = 0; i < entries.length; i++) {
                collection.add(new MonitoredExtensionInfo(entries[i]));
            }
        }

        return collection;
    }

    /**
     * @see IAdminModel#getRepoAccessInfoList()
     */
    public Collection getRepoAccessInfoList() throws Exception {
        // Each internal repository access object is wrapped; a null array gives an empty
        // collection.
        InternalRepoAccessObjectInfo[] infos = _containerAdmin.getInternalRepoAccessObjectList();
        Collection tmpColl = new Vector();

        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                tmpColl.add(new RepoAccessObjectInfo(infos[i]));
            }
        }

        return tmpColl;
    }

}
