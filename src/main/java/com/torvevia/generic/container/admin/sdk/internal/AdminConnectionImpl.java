package com.torvevia.generic.container.admin.sdk.internal;

import com.torvevia.corba.generic.container.proxy.GenericContainerProxyFactory;
import com.torvevia.corba.generic.container.proxy.IGenericContainerProxy;
import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.IFormulaEngine;
import com.torvevia.generic.container.admin.sdk.IPJSManager;
import com.torvevia.generic.container.admin.sdk.formula.FormulaEngine;
import com.torvevia.generic.container.admin.sdk.model.common.ClusterNodeInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceBaseSpec;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfoBase;
import com.torvevia.generic.container.admin.sdk.model.common.ServerMetricNames;
import com.torvevia.generic.container.admin.sdk.model.common.ServerParamNames;
import com.torvevia.generic.container.admin.sdk.model.common.ServerStatus;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceDescription;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceMetricNames;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceParamNames;
import com.torvevia.generic.container.admin.sdk.model.common.UserSetting;
import com.torvevia.generic.container.admin.sdk.model.common.WebiAppSettings;
import com.torvevia.generic.container.admin.sdk.model.common.WebiProperty;
import com.torvevia.generic.container.admin.sdk.model.common.WebiServerInstanceSpec;
import com.torvevia.generic.container.admin.sdk.model.common.WebiTDCFormat;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IMetric;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.torvevia.sdk.plugin.desktop.webintelligence.IWebIntelligence;
import com.torvevia.sdk.plugin.desktop.webintelligence.IWebTDCFormat;
import com.torvevia.sdk.plugin.desktop.webintelligence.IWebTDCFormats;
import com.dranetor.celib.misc.InetAddressHelper;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.plugin.desktop.server.ExpectedRunState;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.server.IServerMetrics;
import com.dranetor.sdk.plugin.desktop.server.ServerState;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Objects of this class contain information to connect to a CMS (with the user/pass) and
 * to make queries to retrieve specific information from the repository or perform specific
 * operations.
 * To minimize the number of session to the CMS and the number of objects in the repository, 
 * a map of <code>IAdminModel</code> is maintained per <code>IAdminConnection</code> object.
 */
    public class AdminConnectionImpl implements IAdminConnection{
        /**
         * Comma-separated with no trailing comma, because getServerInfoObjects places it directly
         * after SELECT.
         */
        private final String s_serverInfoObjectColumns = "SI_ID," +
                "SI_DESCRIPTION," +
                "SI_DISABLED," +
                "SI_EXPECTED_RUN_STATE," +
                "SI_FLAGS," +
                "SI_FRIENDLY_NAME," +
                "SI_CONFIGURED_CONTAINERS," +
                "SI_HOSTED_SERVICES," +
                "SI_KIND," +
                "SI_NAME," +
                "SI_PID," +
                "SI_PARENTID," +
                "SI_PROGID," +
                "SI_SERVER_DESCRIPTOR," +
                "SI_SERVER_ID," +
                "SI_SERVER_IOR," +
                "SI_SERVER_IS_ALIVE," +
                "SI_SERVER_KIND," +
                "SI_SERVER_NAME," +
                "SI_SIA_HOSTNAME";

        /**
         * The counter is shared by all instances. The synchronized getter gives each new
         * connection a distinct ID starting at 1, and the value wraps to negative after
         * Integer.MAX_VALUE connections.
         */
        private static int _nextId = 1;
        private static synchronized int getNextId() { return _nextId++; }
        
        private int                     _id = 0;                    //unique id of this object, auto-generated
        private IEnterpriseSession      _session = null;
        private String                  _cms = null;
        private String                  _user = null;
        private String                  _pass = null;
        private String                  _authMode = null;
        private IInfoStore              _infoStore = null;
        private boolean                 _isConnected = false;
        private HashMap                 _modelMap = null;           // a map of AdminModelImpl objects, hold all the repository & server items for this IAdminConnection object
        private IGenericContainerProxy  _proxy = null;              // the internal interface between server.
        private IPJSManager             _pjsManager = null;         // This object has the interface to manager PJS instances.
        private IFormulaEngine          _formulaEngine = null;
        
        /** Builds a connection on an already opened session.
         * @param session the enterprise session to be used by this connection
         * @throws Exception
         */
        public AdminConnectionImpl(IEnterpriseSession session) throws Exception
        {
            _id = getNextId();      //Get unique Id of this AdminConnection.
            _session = session;     //Retain the session
            // This call must follow the session assignment. With a null session the failure is
            // caught and the user becomes "".
            _user = getUser();
            _modelMap = new HashMap();
            // The formula engine is created in both constructors, so it is available before
            // connect().
            _formulaEngine = new FormulaEngine(this);
        }

        /**
         * Builds a connection from the logon information.
         * A user should call connect() after that to online the connection. 
         * @param cms
         * @param user
         * @param pass
         * @param authMode
         */
        public AdminConnectionImpl(String cms, String user, String pass, String authMode)
        {
            // This connection has no session and no InfoStore until connect() succeeds.
            _id = getNextId();
            _cms = cms;
            _user = user;
            _pass = pass;
            _authMode = authMode;
            _modelMap = new HashMap();
            _formulaEngine = new FormulaEngine(this);
        }

        /** @return the name of CMS for this connection */
        public String getCms()
        {
            // This reads the session rather than the stored cms value, so it needs a session. For
            // the logon constructor that means after connect().
            return _session.getCMSName();
        }

        /** @return the user name for this connection */
        public String getUser() {
            try {
                // Any failure, including a null session, returns "" instead of throwing.
                return _session.getUserInfo().getUserName();
            } catch (Throwable e) {
                return "";
            }
        }
        public String getClusterName() {
            return _session.getClusterName();
        }
        
        /** @return the id of this connection */
        public int getId()
        {
            return _id;
        }
        
        /** @return the Session that is currently connected to the repository by this object */
        public IEnterpriseSession getSession()
        {
            return _session;
        }
        
        /** @return the InfoStore of the current session */
        public IInfoStore getInfoStore()
        {
            // Null before connect() and after disconnect(). The query methods of this class all go
            // through it.
            return _infoStore;
        }
        
        /** @return true if this connection is already online */
        public boolean isConnected()
        {
            return _isConnected;
        }

        /**
         * Makes this object establish connection to the CMS repository with the CMS, user 
         * and password information (<code>_cms</code>, <code>_user</code>, <code>_pass</code>).
         * It opens a CE Session and extracts the InfoStore from the session.
         * Only users with administrator privilege is allowed to use this tool.
         * 
         * @throws Exception
         */
        public void connect() throws Exception
        {
            // Logon happens only when no session exists. A connection built on an existing session
            // reuses it, and the stored cms, user and password are not used. After disconnect()
            // the session is null, so a later connect() logs on again with the stored values.
            if(_session == null) {
                //Create a CE Session:
                _session = CrystalEnterprise.getSessionMgr().logon(_user, _pass, _cms, _authMode);
            }
            //Get the IInfostore from the session:
            _infoStore = (IInfoStore)_session.getService("InfoStore");
            
            //Make sure that the user has administrative right:
            if(! isAdministrator(_user)) {
                throw new Exception("User " + _user + " has not enough right to use this administrative tool on " + _cms);
            }

            //Prepare the Generic Container Interface proxy object, which is used to communicate
            //with remote GC servers.
            _proxy = GenericContainerProxyFactory.getRemoteProxy(_session);
            
            //Get a PJSManager object which establish the capability to manage PJS server instances.
            _pjsManager = new PJSManagerImpl(this);
            
            // This flag is set only after the logon, the administrator check, the proxy and the
            // PJS manager have all succeeded. Any exception before this point leaves the
            // connection reported as not connected, and getPJSManagement then refuses.
            _isConnected = true;
        }
        
        /**
         * Query for the user and see if he has the right (is in the group of Administrators).
         * @param user the user name
         * @return true if the user is in the group of administrators
         * @throws SDKException
         */
        private boolean isAdministrator(String user) throws SDKException
        {
            StringBuilder sbQuery = new StringBuilder();
            
            //Build the query:
            sbQuery.append("select ");
            sbQuery.append(PropertyIDs.idToName(PropertyIDs.SI_USERGROUPS) + " ");
            sbQuery.append(" from ci_systemobjects where ");
            sbQuery.append(PropertyIDs.idToName(PropertyIDs.SI_KIND) + "= 'User' and ");
            // The user name is quoted through toQueryLiteral, so a quote or backslash in the name
            // stays inside the literal and cannot end it.
            sbQuery.append(PropertyIDs.idToName(PropertyIDs.SI_NAME)+ "=" + toQueryLiteral(user));

            //Query for the user information:
            IInfoObjects objects = _infoStore.query(sbQuery.toString());
            if(objects == null || objects.size() == 0) {
                return false;
            }
            
            //The user must be in the group of administrators.
            IUser userInfo = (IUser)objects.get(0);
            // Only the first matching user object is examined. The result is true only if its
            // group set contains the ID 2.
            return userInfo.getGroups().contains(2);
        }
        
        /**
         * Builds a quoted string literal for a CMS query, escaping backslashes and quotes.
         * @param value the literal value
         * @return the quoted literal
         */
        private static String toQueryLiteral(String value)
        {
            String text = (value == null) ? "" : value;
            // Backslashes must be doubled before quotes are escaped. For a'b\c this gives a'b\\c
            // and then 'a\'b\\c'. In the reverse order the backslash added before the quote would
            // itself be doubled, giving a\\'b\\c, and the quote would end the literal. A null
            // value becomes the empty literal ''.
            return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
        }
        
        /**
         * Disconnect the current session.
         * @throws Exception
         */
        public void disconnect() throws Exception
        {
            //Disconnect the session and clear the cache:
            if(_session != null) {
                // If logoff throws, the fields below keep their previous values.
                _session.logoff();
            }
            _session = null;
            _infoStore = null;
            _isConnected = false;
            // Cached models hold the old session, so they are dropped here.
            _modelMap.clear();
            _isConnected = false;
        }
                
        @Override
        public String toString() //print itself
        {
            return _session.getCMSName();
        }
                
        /** return a list of names of known server instances  */
        public Collection getContainerServerInstanceNames() throws Exception
        {
            Collection resultList = new Vector();
            StringBuilder sbQuery = new StringBuilder();
            
            //Make query string:
            sbQuery.append("SELECT SI_NAME FROM CI_SYSTEMOBJECTS ");
            sbQuery.append("WHERE SI_KIND='Server' AND SI_SERVER_KIND='webiserver'");
            
            //Query repository for the result:
            IInfoObjects objects = _infoStore.query(sbQuery.toString());
            // An empty repository result returns the empty list.
            if(objects.size() == 0) {
                return resultList;
            }
            
            //Prepare the structured result:
            for(int i = 0; i < objects.size(); ++i) {
                IInfoObject obj = (IInfoObject)objects.get(i);
                // The object's title is what is reported as the instance name.
                resultList.add(obj.getTitle());
            }
            
            return resultList;
        }
        
        /** return a list of ContainerServerInstanceInfo objects of known server instances  */
        public Collection getContainerServerInstanceInfoList() throws Exception
        {
            Collection resultList = new Vector();
            StringBuilder sbQuery = new StringBuilder();
            
            //Make query string:
            sbQuery.append("SELECT * FROM CI_SYSTEMOBJECTS ");
            sbQuery.append("WHERE SI_KIND='Server' AND SI_SERVER_KIND='webiserver'");
            
            //Query repository for the result:
            IInfoObjects objects = _infoStore.query(sbQuery.toString());
            if(objects.size() == 0) {
                return resultList;
            }
            
            //Get info of the cluster nodes:
            HashMap clusterNodeInfoList = getClusterNodeInfoList();
            
            //Prepare the structured result:
            for(int i = 0; i < objects.size(); ++i) {
                IServer serverInfo = (IServer)objects.get(i);
                
                //Add to the result list:
                resultList.add(new ServerInstanceProcessInfo(serverInfo, (ClusterNodeInfo)clusterNodeInfoList.get(serverInfo.getEnterpriseNodeID())));
            }
                
            return resultList;
        }
        
        /** return a given ContainerServerInstanceInfo object if the server instance exists, null otherwise  */
        /** a ServerInstanceProcessInfo object is built with the IServer information; if there is no matching 
         *  known cluster node, no ClusterNodeInfo object is associated to the ServerInstanceProcessInfo object */
        public ServerInstanceProcessInfo getContainerServerInstanceInfo(String serverInstanceName) throws Exception
        {
            Collection resultList = new Vector();
            StringBuilder sbQuery = new StringBuilder();
            
            //Make query string:
            sbQuery.append("SELECT * FROM CI_SYSTEMOBJECTS ");
            sbQuery.append("WHERE SI_KIND='Server' AND SI_SERVER_KIND='webiserver' AND SI_NAME=");
            sbQuery.append(toQueryLiteral(serverInstanceName));
            
            //Query repository for the result:
            IInfoObjects objects = _infoStore.query(sbQuery.toString());
            // Zero or several matches return null here, whereas getContainerServerInstance throws
            // for the same case.
            if(objects.size() != 1) {
                return null;
            }
            
            //Get info of the cluster nodes:
            HashMap clusterNodeInfoList = getClusterNodeInfoList();
            
            //Get the IServer object:
            IServer serverInfo = (IServer)objects.get(0);
            
            //Return the result:
            return new ServerInstanceProcessInfo(serverInfo, (ClusterNodeInfo)clusterNodeInfoList.get(serverInfo.getEnterpriseNodeID()));
        }
        
        /**
         * Returns the <code>AdminModel</code> instance of the server instance named <code>serverName</code>, matching
         * the current <code>AdminConnectionImpl</code> instance.  The <code>AdminModel</code> instance is
         * built and initialized if necessary.
         * 
         * @param serverName the caller of this method call will get the <code>AdminModel</code> object
         *              of this server instance.
         * @param reconnect if it is true, a reconnection to the <code>AdminModel</code> is made.
         * @param reinit if it is true, a reinitialization is made for the <code>AdminModel</code> object.
         * @return the <code>AdminModel</code> object of the named server instance.
         * @throws Exception exception thrown by internal components.
         */
        public synchronized IAdminModel getAdminModel(String serverName, boolean reconnect, boolean reinit) throws Exception
        {
            //An IAdminModel object should be identified only by the server name, as the user name is set just for the connection:
            AdminModelImpl model = (AdminModelImpl)_modelMap.get(serverName);
            // With both flags false no model is created or touched. The result is null when
            // nothing has been cached for this server name.
            if(!reconnect && !reinit) {
                //No exception is needed; the current AdminModel (which can be null) is returned:
                return model;
            }
            
            if(model == null) {
                //Create an IAdminModel object:
                model = new AdminModelImpl(this, _session, _infoStore, _proxy, serverName);
                // The model captures the session, InfoStore and proxy held right now. Before
                // connect() these are null. disconnect() clears the map, so later calls build new
                // models from the new session.
                _modelMap.put(serverName, model);
            }

            //if necessary or if required, (re-)connect the model:
            if(!model.isConnected() || reconnect) {
                // A fresh connect always forces a re-initialization below, so the model's data is
                // reloaded after every reconnection.
                model.connect();
                
                //Make a re-initialization:
                reinit = true;
            }

            //if necessary or if required, initialize the model:
            if(!model.isInitialized() || reinit) {
                // init receives true when a reconnect happened or when the caller asked for it. It
                // receives false only for the first initialization of a model that was already
                // connected.
                model.init(reinit);
            }
            
            //Finished:
            return model;
        }
        
        /**
         * Returns the <code>AdminModel</code> instance of the server instance named <code>serverName</code>, matching
         * the current <code>AdminConnectionImpl</code> instance.  The <code>AdminModel</code> instance is
         * possibly built if necessary.
         *
         * @param serverName the caller of this method call will get the <code>AdminModel</code> object
         *              of this server instance.
         * @param reconnect <code>true</code> if the caller request to make a reconnection to the <code>AdminModel</code>.
         * @return the <code>AdminModel</code> object of the named server instance.
         * @throws Exception exception thrown by internal components.
         */
        public synchronized IAdminModel connectAdminModel(String serverName, boolean reconnect) throws Exception
        {
            //An IAdminModel object should be identified only by the server name, as the user name is set just for the connection:
            AdminModelImpl model = (AdminModelImpl)_modelMap.get(serverName);
            // With reconnect false this returns the cached model or null. It never creates one.
            if(!reconnect) {
                //No exception is needed; the current AdminModel (which can be null) is returned:
                return model;
            }
            
            if(model == null) {
                //Create an IAdminModel object:
                model = new AdminModelImpl(this, _session, _infoStore, _proxy, serverName);
                _modelMap.put(serverName, model);
            }

            //if necessary or if required, (re-)connect the model:
            if(!model.isConnected() || reconnect) {
                model.connect();
            }

            //Finished:
            return model;
        }
        
        /**
         * Returns the <code>AdminModel</code> instance of the server instance named <code>serverName</code>, matching
         * the current <code>AdminConnectionImpl</code> instance.  No <code>AdminModel</code> instance is
         * built or reconnected.
         *
         * @param serverName the caller of this method call will get the <code>AdminModel</code> object
         *              of this server instance.
         * @return the <code>AdminModel</code> object of the named server instance.
         * @throws Exception exception thrown by internal components.
         */
        public IAdminModel getAdminModel(String serverName) throws Exception
        {
            return getAdminModel(serverName, false, false);
        }
        
        /**
         * Make a request to make a server instance expected to be in running status.
         * 
         * @param serverInstanceName name of the server instance to be started
         * @throws Exception exception thrown by the underlying component
         * @see #stopServer(String, boolean) stop a running server
         */
        public void startServer(String serverInstanceName) throws Exception
        {
            IServer serverInfo = getContainerServerInstance(serverInstanceName);
            // Only the expected run state is saved; the method returns without waiting for the
            // server to change state.
            serverInfo.setExpectedRunState(ExpectedRunState.RUNNING);
            serverInfo.save();
        }
        
        /**
         * Make a request to make a server instance stopped.<p>
         * If <code>force</code> is set <code>true</code>, the processing requests may be
         * forced to terminate by containers.
         * 
         * @param serverInstanceName name of the server instance to be stopped
         * @param force Any processing requests of the server may be also forced to
         *              terminate if this parameter is set <code>true</code>.
         * @throws Exception exception thrown by the underlying component
         * @see #restartServer(String) restart a server
         */
        public void stopServer(String serverInstanceName, boolean force) throws Exception {
            IServer serverInfo = getContainerServerInstance(serverInstanceName);
            // force selects STOPNOW; otherwise STOPPED is requested.
            ExpectedRunState requestedState = force ? ExpectedRunState.STOPNOW : ExpectedRunState.STOPPED;
            serverInfo.setExpectedRunState(requestedState);
            serverInfo.save();
        }
        
        /**
         * Make a request to restart a container instance.
         * 
         * @param serverInstanceName name of the server instance to be restarted
         * @throws Exception exception thrown by the underlying component
         * @see #stopServer(String, boolean) stop a running server
         */
        public void restartServer(String serverInstanceName) throws Exception {
            IServer serverInfo = getContainerServerInstance(serverInstanceName);
            serverInfo.setExpectedRunState(ExpectedRunState.RESTART);
            serverInfo.save();
        }
        
        /**
         * Make a request to enable a server instance.
         * 
         * @param serverInstanceName name of the server instance to be enabled
         * @throws Exception exception thrown by the underlying component
         * @see #disableServer(String) disable a server
         */
        public void enableServer(String serverInstanceName) throws Exception {
            IServer serverInfo = getContainerServerInstance(serverInstanceName);
            serverInfo.setDisabled(false);
            serverInfo.save();
        }
        
        /**
         * Make a request to disable a server instance.
         * 
         * @param serverInstanceName name of the server instance to be disabled
         * @throws Exception exception thrown by the underlying component
         * @see #enableServer(String) enable a server
         */
        public void disableServer(String serverInstanceName) throws Exception {
            IServer serverInfo = getContainerServerInstance(serverInstanceName);
            serverInfo.setDisabled(true);
            serverInfo.save();
        }
        
        /**
         * Get the status of the server.<br>
         * A name tuple is return with three boolean value:<br>
         * <ul><li>Running - indicate if the server instance is running</li>
         *      <li>Alive - indicate if the server instance is alive</li>
         *      <li>Enabled - indicate if the server instance is enabled</li></ul>
         * @param serverInstanceName name of the server whose status is requested
         * @return status of the server
         * @throws Exception exception thrown by the underlying component
         */
        public ServerStatus getServerStatus(String serverInstanceName) throws Exception
        {
            //get the IServer object:
            IServer serverInfo = getContainerServerInstance(serverInstanceName);
            
            //Finished:
            return new ServerStatus(serverInfo.getState() == ServerState.RUNNING, serverInfo.isAlive(), !serverInfo.isDisabled());
        }
        
        /**
         * Return the IServer object which describes the server instance's information,
         * from the repository.
         * @param serverInstanceName the name of the server instance we are interested in
         * @return a matching server instance information object
         * @throws Exception Exception thrown if no or more than one matching IServer object is found.
         */
        private IServer getContainerServerInstance(String serverInstanceName) throws Exception
        {
            Collection resultList = new Vector();
            StringBuilder sbQuery = new StringBuilder();
            
            //Make query string:
            sbQuery.append("SELECT * FROM CI_SYSTEMOBJECTS ");
            sbQuery.append("WHERE SI_KIND='Server' AND SI_SERVER_KIND='webiserver' AND SI_NAME=");
            sbQuery.append(toQueryLiteral(serverInstanceName));
            
            //Query repository for the result:
            IInfoObjects objects = _infoStore.query(sbQuery.toString());
            // Zero or several webiservers with this name throw, so every caller acts on exactly
            // one server.
            if(objects.size() != 1) {
                throw new Exception("unable to find the server instance InfoObject");
            }
            
            //Get the IServer object:
            return (IServer)objects.get(0);
        }
        
        /**
         * Get the IPJSManager object which manages the PJS server instances.
         * @return  the IPJSManager object which manages the PJS server instances.
         * @throws Exception if this connection is not connected
         */
        public IPJSManager getPJSManagement() throws Exception
        {
            // The manager is created only by connect(), so it is checked here rather than returned
            // as null.
            if(!isConnected()) {
                throw new Exception("AdminConnection not connected");
            }
            
            //return the manager object:
            return _pjsManager;
        }
        
        /**
         * Get the list of known cluster nodes - ClusterNodeInfo objects indexed by their IDs.
         * @throws Exception
         */
        public HashMap getClusterNodeInfoList() throws Exception
        {
            HashMap resultList = new HashMap();
            StringBuilder sbQuery = new StringBuilder();
            
            //Make query string:
            sbQuery.append("SELECT * FROM CI_SYSTEMOBJECTS ");
            sbQuery.append("WHERE SI_KIND='EnterpriseNode'");
            
            //Query repository for the result:
            IInfoObjects objects = _infoStore.query(sbQuery.toString());
            if(objects.size() == 0) {
                return resultList;
            }
            
            //Prepare the structured result:
            for(int i = 0; i < objects.size(); ++i) {
                IEnterpriseNode nodeInfo = (IEnterpriseNode)objects.get(i);
                
                //Add to the result list:
                resultList.put(nodeInfo.getID(), new ClusterNodeInfo(nodeInfo));
            }
                
            return resultList;
        }
        
        /**
         * Get information of a identified cluster node with the node ID.
         * @param nodeId
         * @return the node information, or null if no single node matches
         * @throws Exception
         */
        public ClusterNodeInfo getClusterNodeInfo(int nodeId) throws Exception
        {
            HashMap resultList = new HashMap();
            StringBuilder sbQuery = new StringBuilder();
            
            //Make query string:
            sbQuery.append("SELECT * FROM CI_SYSTEMOBJECTS ");
            sbQuery.append("WHERE SI_KIND='EnterpriseNode' AND SI_ID=");
            // The numeric ID is appended unquoted.
            sbQuery.append(nodeId);
            
            //Query repository for the result:
            IInfoObjects objects = _infoStore.query(sbQuery.toString());
            // Zero or several matches return null rather than throwing.
            if(objects.size() != 1) {
                return null;
            }
            
            //Prepare the structured result:
            IEnterpriseNode nodeInfo = (IEnterpriseNode)objects.get(0);
            
            //Finished:
            return new ClusterNodeInfo(nodeInfo);
         }
        
        /**
         * Make a clone of a given server instance with the new name and settings.
         * @param cloneSpec the description of the server instance to be cloned and of the clone.
         * @return the ServerInstanceProcessInfo object which describe the new server instance information.
         * @throws Exception
         */
        public ServerInstanceProcessInfoBase cloneServer(ServerInstanceBaseSpec cloneSpec) throws Exception
        {
            // Server type 2 is handed to the PJS manager. getPJSManagement throws when this
            // connection is not connected.
            if(cloneSpec.getServerType() == ServerInstanceBaseSpec.PJS_SERVER_TYPE) {
                //Handle PJS server:
                return getPJSManagement().cloneServer(cloneSpec);
            }
            
            //Handle Webi server:
            StringBuilder sbQuery = new StringBuilder();
            
            //Make query string:
            sbQuery.append("SELECT * FROM CI_SYSTEMOBJECTS ");
            sbQuery.append("WHERE SI_KIND='Server' AND SI_SERVER_KIND='webiserver' AND SI_NAME=");
            sbQuery.append(toQueryLiteral(cloneSpec.getOrigServerName()));
            
            //Query repository for the result:
            IInfoObjects objects = _infoStore.query(sbQuery.toString());
            if(objects.size() != 1) {
                // No clone is made, and null is returned, unless exactly one webiserver has the
                // original name.
                return null;
            }
            
            //Get info of the cluster nodes:
            HashMap clusterNodeInfoList = getClusterNodeInfoList();
            
            //Get the IServer object:
            IServer serverInfo = (IServer)objects.get(0);
            
            //Get the ClusterNodeInfo object which describes the node, to which this server instance belongs to:
            ClusterNodeInfo nodeInfo = (ClusterNodeInfo)clusterNodeInfoList.get(serverInfo.getEnterpriseNodeID());

            //Set the cluster node name, unless the request wants to make the clone in a new node:
            if(cloneSpec.getNodeName() == null && nodeInfo == null) throw new Exception("no node name given and the node of " + cloneSpec.getOrigServerName() + " is unknown");
            if(cloneSpec.getNodeName() == null) cloneSpec.setNodeName(nodeInfo.getNodeName());
            for(Object node : clusterNodeInfoList.values()) if(((ClusterNodeInfo)node).getNodeName().equals(cloneSpec.getNodeName())) nodeInfo = (ClusterNodeInfo)node;
            
            //Make the clone:
            IServer clonedServer = ServerCloneManager.cloneServer(serverInfo, _infoStore, cloneSpec);
            
            //make a ServerInstanceProcessInfo object to return the result:
            return new ServerInstanceProcessInfo(clonedServer, nodeInfo);
        }
        
        /**
         * Builds a new BO Server instance with specified settings.
         * @param spec the node, container, name and port settings of the new server instance
         * @return the ServerInstanceProcessInfo object which describe the new server instance information.
         * @throws Exception
         */
        public ServerInstanceProcessInfo createWebiServerInstance(WebiServerInstanceSpec spec) throws Exception
        {
            //Get the Enterprise Node object:
            IInfoObjects objsNode = getInfoObjectByName(spec.getNodeName(), "EnterpriseNode");
            if(objsNode.size() != 1) {
                throw new Exception("unable to retrieve the node '" + spec.getNodeName());
            }
            IEnterpriseNode enterpriseNode = (IEnterpriseNode)objsNode.get(0);
            
            //Create an ClusterNodeInfo object which describes the IEnterpriseNode in general:
            ClusterNodeInfo nodeInfo = new ClusterNodeInfo(enterpriseNode);
            
            Object exemplarInstance = null;
            IServiceContainer serviceContainer;
            // A non-empty container name takes precedence over the container ID. The name must not
            // be null. Both lookups throw unless exactly one ServiceContainer matches.
            if(spec.getContainerName().length() != 0) {
                //если указали контейнер по имени:
                IInfoObjects objs = getInfoObjectByName(spec.getContainerName(), "ServiceContainer");
                serviceContainer = (IServiceContainer)objs.get(0);
            } else {
                // если указали по ID контейнера...
                IInfoObjects objs = getInfoObjectById(spec.getContainerId(), "ServiceContainer");
                serviceContainer = (IServiceContainer)objs.get(0);
            }

            objsNode.get(0);

            //Make a newly reserved IServer object: (IServerType)
            IServer newServer = createServerInfoObject();
            
            //The newly built server instance:
            //1. is named "<node name>.<new server name>"
            //2. is marked as disabled
            //3. is marked as manual boot, then set to the autostart option of the spec
            //4. has its ExpectedRunState set to STOPPED
            //5. belongs to the specified enterprise node
            //6. has its container set to the ServiceContainer
            //7. hosts the services of the ServiceContainer and their dependencies
            newServer.setFriendlyName(spec.getNodeName() + "." + spec.getNewServerName());
            // Title and friendly name are both "<node>.<name>", for example N1.WebiA for node N1
            // and name WebiA.
            newServer.setTitle(spec.getNodeName() + "." + spec.getNewServerName());
            newServer.setParentID(16);
            // The server kind is copied from the chosen container rather than taken from the spec.
            newServer.setServerKind(serviceContainer.getServerKind());
            // The new server is saved disabled, with expected state STOPPED. Enabling and starting
            // it are separate calls: enableServer and startServer.
            newServer.setDisabled(true);
            // This false is replaced below by the spec's autostart value before save().
            newServer.setAutoBoot(false);
            newServer.setExpectedRunState(ExpectedRunState.STOPPED);
            newServer.setDescription("GenericContainer AdminSDK has created this server instance");
            
            //the Generic Container (ServiceContainer) where the service is hosted:
            newServer.setContainer(serviceContainer.getID());

            //the hosting node of the server instance:
            newServer.setEnterpriseNode(enterpriseNode.getID());
            
            //Set the autostart option:
            newServer.setAutoBoot(spec.isAutoStart());
            
            //List all the services that this server instance will host:
            IConfiguredServices cServices = newServer.getHostedServices();
            
            //list of services that are hosted by the container:
            Set serviceIDArray = serviceContainer.getServices();
            
            //make a loop on services hosted by the container:
            for(Iterator iServiceID = serviceIDArray.iterator(); iServiceID.hasNext(); ) {
                Integer serviceID = (Integer)iServiceID.next();
                cServices.add(serviceID);
                
                //Add the service and its dependences are:
                IService service = (IService)_infoStore.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_ID=" + serviceID).get(0);
                addServiceDependencies(cServices, service);
            }
            
            //Set the port used by the server, if needed:
            int portSkipped = 1011; // 1011 = 0x3F3
            // A port is written only when a new port is requested or a fixed port is given. The
            // 1011 offset is added in setupPort. For example, a fixed port of 6400 becomes 7411.
            if(spec.isNewPort() || spec.getFixedPort() != 0) {
                // With node N1 and server name WebiA this string is N1.WebiA.WebiA. setupPort
                // appends ":<port>" to it.
                String newServerName = spec.getNodeName() + "." + spec.getNewServerName() + "." + spec.getNewServerName();
                setupPort(newServer, newServerName, spec.getFixedPort(), portSkipped);
            }
            
            //------ finish building the new IServer object ------

            //Commit the new server instance object to the repository:
            newServer.save();
            
            //Get the server object from the repository:
            IInfoObjects infoObjects = getInfoObjectById(newServer.getID(), "Server");
            IServer IASelf = (IServer)infoObjects.get(0);
            
            //make a ServerInstanceProcessInfo object to return the result:
            return new ServerInstanceProcessInfo(IASelf, nodeInfo);
        }
        
        /**
         * Find the server port that is currently used by this server. <br>
         * If no port is specified, a zero is returned.
         * @param server
         * @return the port of the server, or 0
         */
        public static int getServerPort(IServer server) throws Exception
        {
            int port = 0;
            
            //is the port explicitly specified in the server name?
            String serverName = server.getServerName();
            int port_idx = InetAddressHelper.findPortIndex(serverName);
            // A result of 0 from findPortIndex is taken to mean the name carries no port. In that
            // case the command line is searched instead.
            if(port_idx == 0) {
                //get the explicit port specified in the server's command line
                String commandLine = server.getCurrentCommandLine();
                
                //Tokenize the command line and get the string right after the
                //token '-port'.  If no port is specified explicitly, 0 is returned.
                for(StringTokenizer st = new StringTokenizer(commandLine, " "); st.hasMoreTokens(); ) {
                    String token = st.nextToken();
                    if(token.equalsIgnoreCase("-port") && st.hasMoreTokens()) {
                        token = st.nextToken();
                        port = Integer.parseInt(token);
                        break;
                    }
                }
            } else {
                //Get the port from the server name:
                String sPort = "";
                // A separator as the last character leaves no digits, so the port is 0. For
                // "host:6400" the text after the separator is "6400".
                if(port_idx < serverName.length() - 1) {
                    sPort = serverName.substring(port_idx + 1);
                    try {
                        port = Integer.valueOf(sPort);
                    } catch (java.lang.NumberFormatException e) {
                        port = 0;
                    }
                } else {
                    port = 0;
                }
            }
            
            
            //finished:
            return port;
        }
        
        /**
         * The server's port should be specified.  The port of the current server
         * should be found using the <code>getServerPort()</code> method.
         * @param server
         * @param newServerName
         * @param fixedPort
         * @param skippedClusterNodes
         * @throws Exception
         */
        public static void setupPort(IServer server, String newServerName, int fixedPort, int skippedClusterNodes) throws Exception
        {
            // take out the port number without modification first:
            int port = fixedPort;
            // no fixed port: use the current port of the server
            if(port == 0) {
                // With no fixed port, the server's current port is used. If that is also 0, the
                // server is left unchanged and no offset is applied.
                port = getServerPort(server);
                if(port == 0) {
                    return;
                }
            }
            //shift the port by the skipped amount:
            port += skippedClusterNodes;
            
            //set the new port with the connection string:
            String strPortSetting = newServerName + ":" + String.valueOf(port);
            // The same "name:port" string is written to both SI_SERVER_NAME and
            // SI_REGISTER_TO_APS, so the two always agree.
            server.properties().setProperty(PropertyIDs.SI_SERVER_NAME, strPortSetting);
            server.properties().setProperty(PropertyIDs.SI_REGISTER_TO_APS, strPortSetting);
        }
        
        /* Add dependencies to the host services */
        public void addServiceDependencies(IConfiguredServices cServices, IService serviceObj) throws Exception
        {
            Collection dependencies = serviceObj.getParentService();
            if(dependencies.size() == 0) {
                return;
            }
            
            //Build the query:
            StringBuilder sbQuery = new StringBuilder("SELECT SI_ID, SI_SERVICE_DEPENDENCIES ");
            // The recursive call below reads the dependencies of each returned object. The select
            // list therefore has to keep SI_SERVICE_DEPENDENCIES alongside SI_ID.
            sbQuery.append("FROM CI_SYSTEMOBJECTS WHERE SI_ID IN (");
            boolean first = true;
            for(Iterator iService = dependencies.iterator(); iService.hasNext(); ) {
                if(first) {
                    first = false;
                } else {
                    sbQuery.append(",");
                }
                //append to the query:
                sbQuery.append(((Integer)iService.next()).intValue());
            }
            // For dependency IDs 12, 15 and 20 the query ends in "SI_ID IN (12,15,20)". The early
            // return above guarantees the list is never empty, so "IN ()" is never sent.
            sbQuery.append(")");
            
            //query for the IDs::
            IInfoObjects objects = _infoStore.query(sbQuery.toString());
            int numObjects = objects.getResultSize();
            // Each dependency is added and then its own dependencies are added recursively. The
            // whole dependency chain ends up hosted by the new server. Recursion stops at services
            // whose dependency collection is empty.
            for(int idx = 0; idx < numObjects; ++idx) {
                //get one IService:
                IService serviceInfo = (IService)objects.get(idx);
                //add the dependency to the new server:
                cServices.add(serviceInfo.getID());

                //find the dependencies of the service and add them to the server:
                addServiceDependencies(cServices, serviceInfo);
            }
        }
        
        /**
         * Create a new IInfoObject object that describe the server object.
         * 
         * @return the new server object
         * @throws Exception
         */
        public IServer createServerInfoObject() throws Exception
        {
            //Get the server PluginInfo object from the plugin manager:
            String serverPluginCUID = "CrystalEnterprise.Server";
            // The server plugin is resolved by its CUID string.
            IPluginInfo pluginInfo = _session.getPluginManager().getPluginInfo(serverPluginCUID);
            
            IInfoObjects objCollection = _infoStore.newInfoObjectCollection();
            // The new object lives only in this fresh collection until save() is called on it.
            return (IServer) objCollection.add(pluginInfo);
        }
        
        /**
         * Query for an InfoObject object with its name and kind specified with several attributes.
         * An exception is thrown if none or more than one InfoObject object is found.
         * @param objName - the object's name
         * @param objKind - the kind of the InfoObject
         * @param dataCols - a string list of attributes, use a comma to separate between 2 strings
         * @return a matched IInfoObjects objects contains only a single IInfoObject object.
         * @throws Exception
         */
        public IInfoObjects getInfoObjectByName(String objName, String objKind, String dataCols) throws Exception
        {
            IInfoObjects resultObjs = null;
            
            //Make model query string:
            StringBuilder sbQuery = new StringBuilder("SELECT ");
            // The column list is inserted verbatim. Only kind and name are quoted, so callers must
            // pass a plain comma-separated column list such as "SI_ID,SI_NAME".
            sbQuery.append(dataCols);
            sbQuery.append(" FROM CI_SYSTEMOBJECTS WHERE SI_KIND=");
            sbQuery.append(toQueryLiteral(objKind));
            sbQuery.append(" AND SI_NAME=");
            sbQuery.append(toQueryLiteral(objName));
            String sQuery = sbQuery.toString();
            
            //query the repository:
            try {
                resultObjs = _infoStore.query(sQuery);
                if(resultObjs == null) {
                    throw new Exception("null IInfoObjects retrieved");
                }
                
                //If none or more than one object is retrieved, exception is thrown:
                if(resultObjs.size() != 1) {
                    throw new Exception("invalid query result");
                }
            } catch (Exception e) {
                // If any exception occurred:
                System.out.println("failed to run query : '" + sQuery + "'");
                throw e;
            }
            
            //finished:
            return resultObjs;
        }
        
        /**
         * * Query for an InfoObject object with its name and kind specified with all attributes.
         * An exception is thrown if none or more than one InfoObject object is found.
         * @param objName - the object's name
         * @param objKind - the kind of the InfoObject
         * @return a matched IInfoObjects objects contains only a single IInfoObject object.
         * @throws Exception
         */
        public IInfoObjects getInfoObjectByName(String objName, String objKind) throws Exception
        {
            return getInfoObjectByName(objName, objKind, "*"); // pick up all columns
        }
        
        /**
         * Query for an InfoObject object with its kind and ID specified with several attributes.
         * An exception is thrown if none or more than one InfoObject object is found.
         * @param objID - the object's ID
         * @param objKind - the kind of the InfoObject
         * @param dataCols - a string list of attributes, use a comma to separate between 2 strings
         * @return a matched IInfoObjects objects contains only a single IInfoObject object.
         * @throws Exception
         */
        public IInfoObjects getInfoObjectById(int objID, String objKind, String dataCols) throws Exception
        {
            IInfoObjects resultObjs = null;
            
            //Build the query:
            StringBuilder sbQuery = new StringBuilder("SELECT ");
            sbQuery.append(dataCols);
            sbQuery.append(" FROM CI_SYSTEMOBJECTS WHERE SI_KIND=");
            sbQuery.append(toQueryLiteral(objKind));
            sbQuery.append(" AND SI_ID=");
            sbQuery.append(Integer.toString(objID));
            String sQuery = sbQuery.toString();
            
            //query the repository:
            try {
                resultObjs = _infoStore.query(sQuery);
                if(resultObjs == null) {
                    throw new Exception("null IInfoObjects retrieved");
                }
                
                //If none or more than one object is retrieved, exception is thrown:
                if(resultObjs.size() != 1) {
                    throw new Exception("invalid query result");
                }
            } catch (Exception e) {
                // If any exception occurred:
                System.out.println("failed to run query : '" + sQuery + "'");
                throw e;
            }
            
            //finished:
            return resultObjs;
        }
        
        /**
         * Query for an InfoObject object with its kind and ID specified with all attributes.
         * An exception is thrown if none or more than one InfoObject object is found.
         * @param objID - the object's ID
         * @param objKind - the kind of the InfoObject
         * @return a matched IInfoObjects objects contains only a single IInfoObject object.
         * @throws Exception
         */
        public IInfoObjects getInfoObjectById(int objID, String objKind) throws Exception
        {
            return getInfoObjectById(objID, objKind, "*"); // pick up all columns
        }
        
        /**
         * Query for a list of InfoObjects objects with its kind specified only.
         * all the found InfoObjects objects are returned.
         * @param objKind - the kind of the InfoObject
         * @param dataCols - a string list of attributes, use a comma to separate between 2 strings
         * @return a matched IInfoObjects objects contains all the matching InfoObjects objects found. An empty collection is returned if none found.
         * @throws Exception
         */
        public IInfoObjects getInfoObjectByType(String objKind, String dataCols) throws Exception
        {
            IInfoObjects resultObjs = null;
            
            //Make model query string:
            StringBuilder sbQuery = new StringBuilder();
            sbQuery.append("SELECT ");
            sbQuery.append(dataCols);
            sbQuery.append(" FROM CI_SYSTEMOBJECTS WHERE SI_KIND=");
            sbQuery.append(toQueryLiteral(objKind));
            String sQuery = sbQuery.toString();
            
            //query the repository:
            try {
                resultObjs = _infoStore.query(sQuery);
                // Unlike the by-name and by-ID lookups, an empty result is returned rather than
                // rejected; only null throws.
                if(resultObjs == null) {
                    throw new Exception("null IInfoObjects retrieved");
                }
            } catch (Exception e) {
                // If any exception occurred:
                System.out.println("failed to run query : '" + sQuery + "'");
                throw e;
            }
            
            //finished:
            return resultObjs;
        }
        /**
         * Query for a list of InfoObjects objects with its kind specified only.
         * all the found InfoObjects objects are returned.
         * @param objKind - the kind of the InfoObject
         * @return a matched IInfoObjects objects contains all the matching InfoObjects objects found. An empty collection is returned if none found.
         * @throws Exception
         */
        public IInfoObjects getInfoObjectByType(String objKind) throws Exception
        {
            return getInfoObjectByType(objKind, "*"); // pick up all columns
        }
        
        /**
         * Query for a list of IServer objects with its kind specified only.
         * all the found IServer objects are returned.
         * @return a matched IInfoObjects objects contains all the matching IServer objects found. An empty collection is returned if none found.
         * @throws Exception
         */
        public IInfoObjects getServerInfoObjects() throws Exception
        {
            // Only the listed columns are loaded, so other properties of the returned servers are
            // not populated.
            return getInfoObjectByType("Server", s_serverInfoObjectColumns);
        }

        /**
         * Stop and delete a server instance.
         * 
         * @param serverInstanceName name of the server instance to be removed
         * @throws Exception exception thrown by the underlying component
         */
        public void deleteServer(String serverInstanceName) throws Exception
        {
            //A delete request must be made only if the server instance is in
            //stopped state, so we require all running service to be killed:
            stopServer(serverInstanceName, true);
            
            //get the InfoObject:
            IInfoObjects resultObjs = getInfoObjectByName(serverInstanceName, "Server");
            if(resultObjs.size() != 1) {
                return;
            }
            
            //delete the object:
            resultObjs.delete((IInfoObject)resultObjs.get(0));
            
            //commit the operation:
            _infoStore.commit(resultObjs);
        }
        
        /**
         * Get the list of available service type descriptions.
         * @return a Collection of ServiceDescription objects
         * @throws Exception
         */
        public Collection getServiceDescriptions() throws Exception
        {
            Collection result = new Vector();
            
            //Query for the services:
            IInfoObjects resultObjs = getInfoObjectByType("Service");
            // Every Service object becomes one description built from its title and CUID.
            for(int idxService = 0; idxService < resultObjs.size(); ++idxService) {
                IService service = (IService)resultObjs.get(idxService);
                
                //create a service description object based on the IService object:
                result.add(new ServiceDescription(service.getTitle(), service.getCUID()));
            }
            
            return result;
        }
        
        /**
         * Get the remote generic container interface proxy.
         * @return the proxy, or null before connect()
         */
        public IGenericContainerProxy getGenericContainerProxy()
        {
            return _proxy;
        }
        
        public IFormulaEngine getFormulaEngine()
        {
            return _formulaEngine;
        }

        /**
         * Get the available metric names of a server instance.
         * @param server
         * @return the metric names of the server's services
         * @throws Exception
         */
        private ServerMetricNames getServerMetricNames(IServer server) throws Exception
        {
            ServerMetricNames metricNames = new ServerMetricNames(server.getName(), server.getServerKind());
            
            //Get the metric names of all services of this server instance:
            IServerMetrics serverMetrics = server.getMetrics();
            Set servicesMetrics = serverMetrics.getServiceInterfaceNames();
            for(Iterator iService = servicesMetrics.iterator(); iService.hasNext(); ) {
                String serviceInterfaceName = (String)iService.next();
                
                ServiceMetricNames serviceMetricNames = new ServiceMetricNames(metricNames, serviceInterfaceName);
                Collection collMetrics = serverMetrics.getMetrics(serviceInterfaceName);
                for(Iterator iMetric = collMetrics.iterator(); iMetric.hasNext(); ) {
                    IMetric metric = (IMetric)iMetric.next();
                    //Get the metric value and add to the list of metric names if it is of supported type:
                    Object value = metric.getValue();
                    // The value is read only to check its type. Only Integer, Double and Boolean
                    // metrics are listed.
                    if(value instanceof Integer || value instanceof Double || value instanceof Boolean) {
                        serviceMetricNames.addMetricName(metric.getName());
                    }
                }
                
                //is there any available metrics?
                if(serviceMetricNames.getMetricNames().size() != 0 ) {
                    //add the names to the server metric names
                    metricNames.addServiceMetricNames(serviceMetricNames);
                }
            }
            
            //Finished:
            return metricNames;
        }
        
        /** 
         * Get the Metric names of the servers.
         * @param serverKinds a list of server kind values; if empty, all server types are included
         * @return a Collection of ServerMetricNames objects
         * @see {@link #getServerMetricNames(IServer)} method to get metric names of a server
         */
        public Collection<ServerMetricNames> getServerMetricNames(String[] serverKinds) throws Exception
        {
            Collection result = new Vector();
            
            //prepare query string:
            StringBuilder sbQuery = new StringBuilder("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server'");
            // A null or empty array queries servers of every kind. Two kinds a and b give
            // "SI_SERVER_KIND IN ('a', 'b')".
            if(serverKinds != null && serverKinds.length != 0) {
                sbQuery.append(" AND SI_SERVER_KIND IN (");
                //only retrieve servers of the specified kinds:
                boolean bFirstObj = true;
                for(int i = 0; i < serverKinds.length; ++i) {
                    String serverKind = serverKinds[i];
                    if(bFirstObj) {
                        bFirstObj = false;
                    } else {
                        sbQuery.append(", ");
                    }
                    sbQuery.append(toQueryLiteral(serverKind));
                }
                
                //close the list of server kind names:
                sbQuery.append(")");
            }
            
            //query for the infoObjects:
            IInfoObjects resultObjs = _infoStore.query(sbQuery.toString());
            for(int idxServer = 0; idxServer < resultObjs.size(); ++idxServer) {
                IServer server = (IServer)resultObjs.get(idxServer);
                
                //collect the metric names of the server:
                result.add(getServerMetricNames(server));
            }

            return result;
        }
        
        /**
         * Get the available parameter names of a server instance.
         * @param server the server object, for which the parameter name list is constructed
         * @return a <code>ServerParamNames</code> object describing the parameter names for the
         *          server's services
         * @throws Exception
         */
        private ServerParamNames getServerParamNames(IServer server) throws Exception
        {
            //get the service object information:
            HashMap serviceInfoList = getServiceInfoList();

            ServerParamNames paramNames = new ServerParamNames(server.getName(), server.getServerKind());
            
            //list of the services:
            Iterator iService = server.getHostedServices().iterator();
            while(iService.hasNext()) {
                //get the service configuration object:
                IConfiguredService confService = (IConfiguredService)iService.next();
                
                //from the CUID of the service, find out its ID and name:
                ServiceInfo serviceInfo = (ServiceInfo)serviceInfoList.get(confService.getCUID());
                if(serviceInfo == null) continue;
                ServiceParamNames serviceParamNames = new ServiceParamNames(serviceInfo.getId(), serviceInfo.getName());
                
                //get the configuration properties of the service:
                IConfigProperties config = confService.getConfigProps();
                // Services without configuration properties are skipped entirely, even when they
                // have metrics.
                if(config == null) {
                    continue;
                }
                
                //extract all parameter names:
                String[] propertyNames = config.getPropNames();
                for(int i = 0; i < propertyNames.length; ++i) {
                    IConfigProperty prop = config.getProp(propertyNames[i]);
                    Object value = prop.getValue();
                    // Nested configuration groups are flattened into slash-separated names beneath
                    // the top-level property name.
                    if(value instanceof IConfigProperties) {
                        //navigating the tree nodes:
                        Collection subNames = new Vector();
                        extractParamNames(propertyNames[i], (IConfigProperties)value, subNames);
                        for(Iterator iSubName = subNames.iterator(); iSubName.hasNext(); ) {
                            String subName = (String)iSubName.next();
                            serviceParamNames.addParamName(subName);
                        }
                    } else if(value instanceof Integer || value instanceof Double || value instanceof Boolean) {
                        //add the supported parameter names:
                        serviceParamNames.addParamName(prop.getName());
                    }
                }
                
                //is there any available parameters?
                if(serviceParamNames.getParamNames().size() != 0 ) {
                    //add the names to the server parameter names
                    paramNames.addServiceParamNames(serviceParamNames);
                }
            }
            
            //Finished:
            return paramNames;
        }
        
        /**
         * Builds path names for supported leaf values. Prefix Cache with leaf Size gives
         * Cache/Size, and a deeper group Disk gives Cache/Disk/Limit. Values of other types and
         * empty groups add nothing.
         */
        private void extractParamNames(String prefix, IConfigProperties properties, Collection paramNames)
        {
            String[] propertyNames = properties.getPropNames();
            for(int i = 0; i < propertyNames.length; ++i) {
                IConfigProperty prop = properties.getProp(propertyNames[i]);
                Object value = prop.getValue();
                if(value instanceof IConfigProperties) {
                    extractParamNames(prefix + "/" + propertyNames[i], (IConfigProperties)value, paramNames);
                } else if(value instanceof Integer || value instanceof Double || value instanceof Boolean) {
                    //add the supported parameter names:
                    paramNames.add(prefix + "/" + propertyNames[i]);
                }
            }
        }
        
        /**
         * Get the param names tree of all Server services.
         * @param serverKinds a list of server type kinds we are interested in
         * @return a list of ServerParamNames object is returned describing available parameter names
         * @throws Exception
         */
        public Collection<ServerParamNames> getServerParamNames(String[] serverKinds) throws Exception
        {
            Collection result = new Vector();
            
            //prepare query string:
            StringBuilder sbQuery = new StringBuilder("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server'");
            // A null or empty array queries servers of every kind; otherwise the kinds are quoted
            // and joined as in getServerMetricNames.
            if(serverKinds != null && serverKinds.length != 0) {
                sbQuery.append(" AND SI_SERVER_KIND IN (");
                //only retrieve servers of the specified kinds:
                boolean bFirstObj = true;
                for(int i = 0; i < serverKinds.length; ++i) {
                    String serverKind = serverKinds[i];
                    if(bFirstObj) {
                        bFirstObj = false;
                    } else {
                        sbQuery.append(", ");
                    }
                    sbQuery.append(toQueryLiteral(serverKind));
                }
                
                //close the list of server kind names:
                sbQuery.append(")");
            }
            
            //query for the infoObjects:
            IInfoObjects resultObjs = _infoStore.query(sbQuery.toString());
            for(int idxServer = 0; idxServer < resultObjs.size(); ++idxServer) {
                IServer server = (IServer)resultObjs.get(idxServer);
                
                //collect the parameter names of the server:
                result.add(getServerParamNames(server));
            }

            return result;
        }
        
        /**
         * Keyed by CUID, with only ID, CUID and name loaded. getServerParamNames relies on this
         * key to resolve hosted services.
         */
        public HashMap<String, ServiceInfo> getServiceInfoList() throws Exception
        {
            HashMap resultList = new HashMap<String, ServiceInfo>();
            
            String queryStr = "SELECT SI_ID,SI_CUID,SI_NAME FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Service'";
            
            //Query repository for the result:
            IInfoObjects objects = _infoStore.query(queryStr);
            
            //Prepare the structured result:
            for(int i = 0; i < objects.size(); ++i) {
                IInfoObject sObj = (IInfoObject)objects.get(i);
                
                //Add to the result list:
                ServiceInfo sInfo = new ServiceInfo(sObj.getCUID(), sObj.getID(), sObj.getTitle());
                resultList.put(sObj.getCUID(), sInfo);
            }
                
            return resultList;
        }
        
        /**
         * Get the application settings for this connection to the Webi object.
         * @return the WebIntelligence properties, TDC formats and content locales
         * @throws Exception
         */
        public WebiAppSettings getApplicationSettings() throws Exception
        {
            //Get the WebIntelligence application object:
            String strQuery = "SELECT * FROM CI_APPOBJECTS WHERE SI_KIND='WebIntelligence'";
            IInfoObjects objs = _infoStore.query(strQuery);
            // Exactly one WebIntelligence application object must exist; otherwise an exception is
            // thrown.
            if(objs.size() != 1) {
                throw new Exception("unable to find the WebIntelligence InfoObject");
            }
            
            //Get the IWebIntelligence object from the query for WebIntelligence object:
            IWebIntelligence webiLigence = (IWebIntelligence)objs.get(0);
            
            //Get the content locale:
            String[] contentLocale = webiLigence.getContentLocales();
            Collection cLocales = new Vector();
            // Null locale or format lists yield empty collections instead of failing.
            if(contentLocale != null) {
                for(int i = 0; i < contentLocale.length; ++i) {
                    cLocales.add(contentLocale[i]);
                }
            }
            
            //Get the TDC format objects:
            Collection tdcFormats = new Vector();
            IWebTDCFormats webFormats = webiLigence.getFormats();
            if(webFormats != null) {
                for(Iterator iFormat = webFormats.iterator(); iFormat.hasNext(); ) {
                    IWebTDCFormat format = (IWebTDCFormat)iFormat.next();
                    tdcFormats.add(new WebiTDCFormat(format.getBackBlue(),
                                                    format.getBackGreen(),
                                                    format.getBackRed(),
                                                    format.getChkBackDefault(),
                                                    format.getChkForeDefault(),
                                                    format.getChkStrikethrough(),
                                                    format.getChkUnderline(),
                                                    format.getDataOption(),
                                                    format.getFontSelection(),
                                                    format.getForeBlue(),
                                                    format.getForeGreen(),
                                                    format.getForeRed()
                                                    ));
                }
            }
            
            //Get the properties:
            Collection props = new Vector();
            int iCount = webiLigence.getPropertiesCount();
            for(int i = 0; i < iCount; ++i) {
                // Property positions are 1-based, so a count of 3 reads the IDs at positions 1, 2
                // and 3.
                String propID = webiLigence.getPropertyID(i + 1);
                String propValue = webiLigence.getProperty(propID);
                props.add(new WebiProperty(propID, propValue));
            }
            
            //Prepare the result:
            return new WebiAppSettings(props, tdcFormats, cLocales);
        }

        /**
         * Get the user Settings list of a user.
         * @param userName name of the user
         * @return a list of <code>UserSetting</code>s describing the user settings
         * @throws Exception
         */
        public Collection<UserSetting> getUserSettings(String userName) throws Exception
        {
            //query for the user:
            String queryString = "SELECT SI_DATA FROM CI_SYSTEMOBJECTS WHERE SI_KIND='User' AND SI_NAME=" + toQueryLiteral(userName);
            IInfoObjects infoObjs = _infoStore.query(queryString);
            // An unknown user yields an empty list. If several users match, only the first is
            // used.
            if(infoObjs.size() == 0) {
                //return empty setting list:
                return new Vector();
            }
            
            //Go through the IInfoObjects:
            IInfoObject infoObject = (IInfoObject)infoObjs.get(0);

            //get the IProperty object which contains the user settings:
            IProperties properties = null;
            // Any failure reading SI_DATA, a missing property, or a null value all yield an empty
            // list rather than an exception.
            try {
                IProperty dataProp = infoObject.properties().getProperty("SI_DATA");
                if(dataProp == null) {
                    //No user settings is found:
                    return new Vector();
                }
                properties = (IProperties)dataProp.getValue();
            } catch (Throwable e) {
                //no user settings:
                return new Vector();
            }
            //user settings are available:
            if(properties == null) {
                return new Vector();
            }
            
            //loop through the user settings; values of other types are kept as null:
            Collection settings = new Vector();
            IProperties childProperties = properties;
            for(Iterator iMap = childProperties.entrySet().iterator(); iMap.hasNext(); ) {
                Map.Entry entry = (Map.Entry)iMap.next();
                // Keys are integer property IDs and are converted to their names for the result.
                String propName = IDHelper.idToName((Integer)entry.getKey());
                Object o = ((IProperty)entry.getValue()).getValue();
                String propValue = null;
                if(o instanceof String) {
                    propValue = (String)o;
                } else if(o instanceof Integer) {
                    propValue = ((Integer)o).toString();
                } else if(o instanceof Boolean) {
                    propValue = ((Boolean)o).toString();
                }
                
                //add a new UserSetting object:
                settings.add(new UserSetting(propName, propValue));
            }
            
            //Finished:
            return settings;
        }
        
        public static void main(String[] args)
        {
            String cms = args.length > 0 ? args[0] : "cms-host.example";
            String user = args.length > 1 ? args[1] : "Administrator";
            String pass = args.length > 2 ? args[2] : "<password>";
            String authMode = args.length > 3 ? args[3] : "secEnterprise";
            
            IEnterpriseSession session = null;
            AdminConnectionImpl adminConn = new AdminConnectionImpl(cms, user, pass, authMode);
            try {
                // connect() throws when the user is not an administrator, so no settings are
                // listed in that case.
                adminConn.connect();

                Collection settings = adminConn.getUserSettings("Administrator");
                for(Iterator iSetting = settings.iterator(); iSetting.hasNext(); ) {
                    UserSetting setting = (UserSetting)iSetting.next();
                    System.out.println(setting.getName() + " = '" + setting.getValue() + "'");
                }
            } catch (Throwable e) {
                // if any exception occurs
                e.printStackTrace();
            } finally {
                session = adminConn.getSession();
                if(session != null) {
                    session.logoff();
                }
            }
        }
    }
