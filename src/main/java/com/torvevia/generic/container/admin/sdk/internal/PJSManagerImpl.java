/*
 * Lists, controls, clones, creates and deletes 'pjs' server objects in the info store reached
 * through the shared AdminConnectionImpl. Lookups build CMS-style query strings, escaping every
 * name through escapeQueryLiteral. Listing and cloning pair each server with its cluster node and
 * with the configured service descriptions it hosts. Run-state and enable changes set one property
 * on a freshly queried IServer and then save it. Admin models are cached per server name behind
 * synchronized getAdminModel methods.
 */
package com.torvevia.generic.container.admin.sdk.internal;

import com.torvevia.corba.generic.container.proxy.IMonitoringExtensionServiceProxy;
import com.torvevia.corba.generic.container.proxy.MonitoringExtensionServiceSpec;
import com.torvevia.generic.container.admin.sdk.IPJSAdminModel;
import com.torvevia.generic.container.admin.sdk.IPJSManager;
import com.torvevia.generic.container.admin.sdk.model.common.ClusterNodeInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceBaseSpec;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfoBase;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceDescription;
import com.torvevia.generic.container.admin.sdk.pjs.PJSServerInfo;
import com.torvevia.generic.container.admin.sdk.pjs.PJSServerInstanceSpec;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.plugin.desktop.server.ExpectedRunState;
import com.dranetor.sdk.plugin.desktop.server.IServer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implementation of IPJSManager
 *
 */
public class PJSManagerImpl implements IPJSManager {

	private AdminConnectionImpl _conn = null;
	/**
	 * Cache of IPJSAdminModel instances keyed by server name; it is read and written only inside
	 * the synchronized getAdminModel methods.
	 */
	private HashMap _serviceProxies = new HashMap();

	public PJSManagerImpl(AdminConnectionImpl conn) {
		_conn = conn;
	}

	/**
	 * A null or empty filter returns every pjs server; otherwise the filter is ANDed onto the base
	 * query. Servers hosting no service with a known description are left out of the result.
	 */
	private Collection getPJSServerInfoList(String filter) throws Exception {
		Collection serverInfos = new Vector();

		String query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server' AND SI_SERVER_KIND='pjs'";
		if (filter != null && filter.length() != 0)
			query += " AND " + filter;
		IInfoObjects objects = _conn.getInfoStore().query(query);
		if (objects.size() == 0)
			return serverInfos;

		//use the cluster information to create full info objects
		HashMap nodeMap = _conn.getClusterNodeInfoList();
		Collection serviceDescriptions = InternalConfig.getInstance()
				.getServiceDescriptions();

		for (int idx = 0; idx < objects.size(); idx++) {
			IServer obj = (IServer) objects.get(idx);

			//check if that instance is container instance based
			IConfiguredServices services = obj.getHostedServices();
			Iterator it = services.iterator();

			boolean hasMonitoringService = false;
			Collection instanceServices = new Vector();
			while (it.hasNext()) {
				IConfiguredService configuredService = (IConfiguredService) it
						.next();

				// The flag latches once any hosted service's CUID equals the configured monitoring
				// CUID.
				if (!hasMonitoringService) {
					if (configuredService.getCUID().equals(InternalConfig
							.getInstance().getMonitoringServiceCuid()))
						hasMonitoringService = true;
				}

				// Each hosted service contributes at most its first matching description, so a
				// server with three hosted services of which two are known yields two
				// descriptions.
				Iterator serviceIter = serviceDescriptions.iterator();
				while (serviceIter.hasNext()) {
					ServiceDescription temp = (ServiceDescription) serviceIter
							.next();
					if (configuredService.getCUID().equals(temp.getCuid())) {
						instanceServices.add(temp);
						break;
					}
				}
			}

			//Dont show the server if not based on the container
			if (instanceServices.size() == 0)
				continue;

			serverInfos.add(new PJSServerInfo(obj, (ClusterNodeInfo) nodeMap
					.get(new Integer(obj.getEnterpriseNodeID())),
					hasMonitoringService, instanceServices));
		}

		return serverInfos;
	}

	public Collection getPJSServerInfoList() throws Exception {
		return getPJSServerInfoList((String) (null));
	}

	/**
	 * Get the PJS server instances with the given names
	 * 
	 * @return a collection of PJSServerInfo instances
	 */
	public Collection getPJSServerInfoList(Collection strList)
			throws Exception {
		// For names a and b this builds SI_NAME IN ('a','b'); an empty collection gives SI_NAME IN
		// () unchanged.
		String filter = "SI_NAME IN (";
		Iterator it = strList.iterator();
		while (it.hasNext()) {
			filter += ("'" + escapeQueryLiteral(String.valueOf(it.next())) + "'");
			if (it.hasNext())
				filter += ",";
		}

		filter += ")";
		return getPJSServerInfoList(filter);
	}

	/**
	 * Get the PJS server instance based with the name
	 * 
	 * @return instance of PJSServerInfo
	 */
	public PJSServerInfo getPJSServerInfo(String name) throws Exception {
		Collection serverInfos = getPJSServerInfoList("SI_NAME='"
				+ escapeQueryLiteral(name) + "'");
		// Returns null both when no server has the name and when several do.
		if (serverInfos.size() != 1)
			return null;
		else
			return (PJSServerInfo) serverInfos.iterator().next();
	}

	public void startServer(String serverName) throws Exception {
		IServer server = getContainerServerInstance(serverName);
		server.setExpectedRunState(ExpectedRunState.RUNNING);
		server.save();
	}

	/**
	 * force selects STOPNOW, otherwise STOPPED; the state only takes effect through save().
	 */
	public void stopServer(String serverName, boolean force) throws Exception {
		IServer server = getContainerServerInstance(serverName);
		server.setExpectedRunState(force ? ExpectedRunState.STOPNOW
				: ExpectedRunState.STOPPED);
		server.save();
	}

	public void restartServer(String serverName) throws Exception {
		IServer server = getContainerServerInstance(serverName);
		server.setExpectedRunState(ExpectedRunState.RESTART);
		server.save();
	}

	public void enableServer(String serverName) throws Exception {
		IServer server = getContainerServerInstance(serverName);
		server.setDisabled(false);
		server.save();
	}

	public void disableServer(String serverName) throws Exception {
		IServer server = getContainerServerInstance(serverName);
		server.setDisabled(true);
		server.save();
	}

	private IServer getContainerServerInstance(String serverName)
			throws Exception {
		// The closing quote is appended separately at the next line, so the escaped name sits
		// between the two quotes.
		String query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server' AND SI_SERVER_KIND='pjs' AND SI_NAME='"
				+ escapeQueryLiteral(serverName);
		query += "'";
		IInfoObjects objects = _conn.getInfoStore().query(query);

		// Zero or several matches both throw, so every start, stop, restart, enable and disable
		// call needs exactly one pjs server with that name.
		if (objects.size() != 1) {
			throw new Exception("unable to find the server instance InfoObject");
		}

		return (IServer) objects.get(0);
	}

	/**
	 * Returns null when the original name matches nothing; when several match, the first result is
	 * cloned.
	 */
	public ServerInstanceProcessInfoBase cloneServer(
			ServerInstanceBaseSpec serverSpec) throws Exception {
		String query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server' AND SI_SERVER_KIND='pjs'"
				+ " AND SI_NAME='"
				+ escapeQueryLiteral(serverSpec.getOrigServerName()) + "'";

		IInfoObjects objects = _conn.getInfoStore().query(query);
		if (objects.size() == 0)
			return null;

		// get the node list
		HashMap nodeMap = _conn.getClusterNodeInfoList();

		// use the cluster information to create full info objects
		Collection serviceDescriptions = InternalConfig.getInstance()
				.getServiceDescriptions();

		// The hosted-service scan below repeats the one in getPJSServerInfoList. The returned info
		// reports the original server's services and monitoring flag.
		IServer obj = (IServer) objects.get(0);

		//check if that instance is container instance based
		IConfiguredServices services = obj.getHostedServices();
		Iterator it = services.iterator();

		boolean hasMonitoringService = false;
		Collection instanceServices = new Vector();
		while (it.hasNext()) {
			IConfiguredService configuredService = (IConfiguredService) it
					.next();

			if (!hasMonitoringService) {
				if (configuredService.getCUID().equals(InternalConfig
						.getInstance().getMonitoringServiceCuid()))
					hasMonitoringService = true;
			}

			Iterator serviceIter = serviceDescriptions.iterator();
			while (serviceIter.hasNext()) {
				ServiceDescription temp = (ServiceDescription) serviceIter
						.next();
				if (configuredService.getCUID().equals(temp.getCuid())) {
					instanceServices.add(temp);
					break;
				}
			}
		}

		ClusterNodeInfo node = (ClusterNodeInfo) nodeMap.get(new Integer(obj
				.getEnterpriseNodeID()));

		// Must be set before cloning, because the clone's title is built from the spec's node
		// name; a node asked for by the request is kept.
		if (serverSpec.getNodeName() == null && node == null) throw new Exception("no node name given and the node of " + serverSpec.getOrigServerName() + " is unknown");
		// With no requested node, the clone goes onto the original's node. For example, an
		// original on node N1 sets the spec's node name to N1.
		if (serverSpec.getNodeName() == null) serverSpec.setNodeName(node.getNodeName());
		// Re-resolves node by name so the returned info matches the spec. The last match in the
		// map wins, and if no name matches, node stays the original server's node.
		for (Object n : nodeMap.values()) if (((ClusterNodeInfo) n).getNodeName().equals(serverSpec.getNodeName())) node = (ClusterNodeInfo) n;

		IServer newServer = ServerCloneManager.cloneServer(obj, _conn
				.getInfoStore(), serverSpec);

		return new PJSServerInfo(newServer, node, hasMonitoringService,
				instanceServices);
	}

	/**
	 * The server is first given STOPNOW and saved through stopServer, whose lookup throws unless
	 * exactly one pjs server has this name. Only then is the object deleted and the collection
	 * committed.
	 */
	public void deleteServer(String name) throws Exception {
		stopServer(name, true);
		IInfoObjects objects = _conn.getInfoObjectByName(name, "Server");
		if (objects.size() != 1)
            // If the server instance does not exist that's fine, there is nothing to do.
			return;

		IInfoObject serverObj = (IInfoObject) objects.get(0);
		objects.delete(serverObj);
		_conn.getInfoStore().commit(objects);
	}

	public PJSServerInfo createPjsServerInstance(PJSServerInstanceSpec spec)
			throws Exception {
		IInfoObjects objects = null;

		// get the EnterpriseNode
		objects = _conn.getInfoObjectByName(spec.getNodeName(),
				"EnterpriseNode");
		// The node must resolve to exactly one EnterpriseNode; its object is reused below for the
		// node ID and the returned ClusterNodeInfo.
		if (objects.size() != 1)
			throw new Exception("unable to retrieve the node '"
					+ spec.getNodeName());

		IEnterpriseNode enterpriseNodeObj = (IEnterpriseNode) objects.get(0);
		ClusterNodeInfo nodeInfo = new ClusterNodeInfo(enterpriseNodeObj);

		IServiceContainer containerObj = null;

		// A non-empty container name takes precedence; otherwise the container ID is used. Either
		// lookup takes the first result without checking its size.
		if (spec.getContainerName().length() != 0) {
			containerObj = (IServiceContainer) _conn.getInfoObjectByName(
					spec.getContainerName(), "ServiceContainer").get(0);
		} else {
			containerObj = (IServiceContainer) _conn.getInfoObjectById(
					spec.getContainerId(), "ServiceContainer").get(0);
		}

		objects.get(0);

		/*
		 * Create the PJS Server Instance Create the server itself
		 */
		IServer serverObj = _conn.createServerInfoObject();
		serverObj.setFriendlyName(spec.getNodeName() + "."
				+ spec.getNewServerName());
		serverObj.setTitle(spec.getNodeName() + "." + spec.getNewServerName());
		serverObj.setParentID(16);
		serverObj.setServerKind(containerObj.getServerKind());
		// The new server starts disabled and with an expected state of STOPPED.
		serverObj.setDisabled(true);
		serverObj.setAutoBoot(false);
		serverObj.setExpectedRunState(ExpectedRunState.STOPPED);
		serverObj.setDescription("GenericContainer AdminSDK has created this server instance");
		serverObj.setContainer(containerObj.getID());
		serverObj.setEnterpriseNode(enterpriseNodeObj.getID());
		// Overrides the false auto-boot set above with the spec's value.
		serverObj.setAutoBoot(spec.isAutoStart());

		IConfiguredServices confServices = serverObj.getHostedServices();
		boolean hasMonitoringService = false;
		Iterator it = containerObj.getServices().iterator();
		while (it.hasNext()) {
			// Container services are held as Integer IDs; each is queried to get the title the
			// spec's service map is keyed by.
			Integer serviceInt = (Integer) it.next();

            // query the service object to get its title and CUID
            IService service = (IService) _conn.getInfoStore().query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_ID="+serviceInt).get(0);

			// An empty service map in the spec selects every service of the container. Otherwise
			// only services whose title is a key are hosted, each together with its dependency
			// chain.
			if (spec.getServices().size() == 0
					|| spec.getServices().containsKey(service.getTitle())) {
				confServices.add(serviceInt.intValue());
				addServiceDependencies(confServices, service);
			}

			// The monitoring flag considers only selected services, not their added dependencies.
			if (!hasMonitoringService && (spec.getServices().size() == 0
					|| spec.getServices().containsKey(service.getTitle()))) {
				// check if the service has the monitoringService cuid set
				if (service.getCUID().equals(InternalConfig.getInstance()
						.getMonitoringServiceCuid())) {
					hasMonitoringService = true;
				}
			}
		}

		// Define the ports
		int fixedPortRange = 1011;
		// Ports are set up only when a new port is requested or a non-zero fixed port is given.
		if (spec.isNewPort() || (spec.getFixedPort() != 0)) {
			AdminConnectionImpl.setupPort(serverObj, spec.getNodeName() + "."
					+ spec.getNewServerName(), spec.getFixedPort(),
					fixedPortRange);
		}

		serverObj.save();
		// The saved server is queried back by its ID so the returned info reflects the stored
		// object. The services reported are the spec map's values, which are empty when the map
		// was empty.
		IInfoObjects objs = _conn.getInfoObjectById(serverObj.getID(), "Server");
		return new PJSServerInfo((IServer) objs.get(0), nodeInfo,
				hasMonitoringService, spec.getServices().values());
	}

	/**
	 * Walks the parent-service IDs depth first, adding each dependency and then its own
	 * dependencies to confServices.
	 */
	private void addServiceDependencies(IConfiguredServices confServices,
			IService service) throws Exception {

		Collection dependencies = service.getParentService();
		if (dependencies.size() == 0)
			return;

		// For parent IDs 5 and 9 this builds SI_ID IN (5,9); the firstOne flag keeps a comma from
		// preceding the first ID.
		String query = "SELECT SI_ID, SI_SERVICE_DEPENDENCIES FROM CI_SYSTEMOBJECTS WHERE SI_ID IN (";
		boolean firstOne = true;
		Iterator it = dependencies.iterator();
		while (it.hasNext()) {
			if (firstOne) {
				firstOne = false;
			} else
				query += ",";

			query += ((Integer) it.next()).intValue();
		}
		query += ")";
		IInfoObjects objects = _conn.getInfoStore().query(query);
		int count = objects.getResultSize();

		for (int idx = 0; idx < count; idx++) {
			IService targetService = (IService) objects.get(idx);
			confServices.add(targetService.getID());
			// recursive call
			addServiceDependencies(confServices, targetService);
		}
	}

	/**
	 * With refresh false, a cached model is returned as is. With refresh true, or on a cache miss,
	 * a new monitoring proxy and model are built for the server name and cached in place of any
	 * old one.
	 */
	public synchronized IPJSAdminModel getAdminModel(String pjsSrvName,
			boolean refresh) throws Exception {
		// check if the admin model is already accessed
		IPJSAdminModel adminModel = (IPJSAdminModel) _serviceProxies
				.get(pjsSrvName);
		if (adminModel != null) {
			if (!refresh)
				return adminModel;

			_serviceProxies.remove(pjsSrvName);
		}

		MonitoringExtensionServiceSpec mgtSvcSpec = new MonitoringExtensionServiceSpec();
		mgtSvcSpec.setServerName(pjsSrvName);
		IMonitoringExtensionServiceProxy monitoringProxy = _conn
				.getGenericContainerProxy().getMonitoringExtensionServiceProxy(
						mgtSvcSpec);

		adminModel = new PJSAdminModelImpl(_conn, monitoringProxy, _conn.getSession(),
				_conn.getInfoStore(), pjsSrvName);

		_serviceProxies.put(pjsSrvName, adminModel);
		return adminModel;
	}

	/**
	 * Delegates without refresh; the lock is reentrant, so the nested synchronized call does not
	 * block.
	 */
	public synchronized IPJSAdminModel getAdminModel(String pjsSrvName)
			throws Exception {
		return getAdminModel(pjsSrvName, false);
	}

	private static String escapeQueryLiteral(String value) {
		// Doubles single quotes for SQL-style literals, so a'b becomes a''b; a null value becomes
		// the text null.
		return String.valueOf(value).replace("'", "''");
	}

    private final String s_serverInfoObjectColumns = "SI_ID,SI_DESCRIPTION,SI_DISABLED,SI_EXPECTED_RUN_STATE,SI_FLAGS,SI_FRIENDLY_NAME,SI_CONFIGURED_CONTAINERS,SI_HOSTED_SERVICES,SI_KIND,SI_NAME,SI_PID,SI_PARENTID,SI_PROGID,SI_SERVER_DESCRIPTOR,SI_SERVER_ID,SI_SERVER_IOR,SI_SERVER_IS_ALIVE,SI_SERVER_KIND,SI_SERVER_NAME,SI_SIA_HOSTNAME";
}
