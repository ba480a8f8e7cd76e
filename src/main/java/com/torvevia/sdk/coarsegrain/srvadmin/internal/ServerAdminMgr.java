/*
 * Reads server administration data from the CMS by running InfoStore queries and wrapping each
 * result in a read-only view. init must run before any dump method, since every query goes through
 * the InfoStore it fetches from the session. Server dumps all pass through servers, which builds a
 * DumpServerInfo per server; each one snapshots hosted services and metrics when built and also
 * takes in the services registered in the static map shared by every instance. Most other views
 * read their object's properties each time they are called.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.dranetor.erps.oraapps.auth.secconfig.IsecOraApps;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.torvevia.sdk.coarsegrain.exception.CGException;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAppsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthOraAppsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpCryptographicKeyInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpLicenseKeyInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpNodeWithServerInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamGroup;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetrics;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpWebapp;
import com.torvevia.sdk.coarsegrain.srvadmin.IServerAdminMgr;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IMetric;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;

/**
 * Server administration dumps read from the CMS through the InfoStore of a session: servers with
 * their metrics and hosted services, services, web applications, licence keys, cryptographic
 * keys, application objects, authentication and cluster settings. Services registered with
 * registerFakeService are shown as hosted by the server of that name.
 */
public class ServerAdminMgr implements IServerAdminMgr
{
    /**
     * Base query for server objects; callers append " AND ..." conditions to narrow it.
     */
    private static final String SERVERS = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server'";

    /**
     * Static, so registrations are shared by every ServerAdminMgr and last until
     * clearFakeServices; keyed by server name, and each access locks the map itself.
     */
    private static final Map<String, List<FakeServiceInfo>> s_fakeServices = new HashMap<String, List<FakeServiceInfo>>();

    private IEnterpriseSession m_session;
    /**
     * Set by init and null until then.
     */
    private IInfoStore m_infoStore;

    public ServerAdminMgr(IEnterpriseSession session)
    {
        m_session = session;
    }

    public void init() throws CGException
    {
        try
        {
            // Must run before any dump method, since query and dumpAuthInfo both use the InfoStore
            // fetched here; a failure is rewrapped as CGException.CESDKException.
            m_infoStore = (IInfoStore) m_session.getService("InfoStore");
        }
        catch (SDKException e)
        {
            throw new CGException.CESDKException(e);
        }
    }

    public void registerFakeService(String serverName, String serviceName, String serviceClass, String serviceInfo)
    {
        synchronized (s_fakeServices)
        {
            // A list is created on the first registration for a server name; registering the same
            // service twice adds it twice.
            List<FakeServiceInfo> services = s_fakeServices.get(serverName);
            if (services == null)
                s_fakeServices.put(serverName, services = new ArrayList<FakeServiceInfo>());
            services.add(new FakeServiceInfo(serviceInfo, serviceName, serviceClass));
        }
    }

    public void clearFakeServices()
    {
        synchronized (s_fakeServices)
        {
            // Only servers built after this see the change, because DumpServerInfo copies the
            // registered services when it is constructed.
            s_fakeServices.clear();
        }
    }

    private IInfoObjects query(String query) throws CGException
    {
        try
        {
            // Every SDKException from the query is rewrapped as a CGException.CESDKException, so
            // callers deal with one exception type.
            return m_infoStore.query(query);
        }
        catch (SDKException e)
        {
            throw new CGException.CESDKException(e);
        }
    }

    private static String literal(String s)
    {
        // Quotes a value for a query string by doubling embedded single quotes, so a'b becomes
        // 'a''b' and the value cannot end the literal early.
        return "'" + s.replace("'", "''") + "'";
    }

    private IDumpServerInfo[] servers(String query) throws CGException
    {
        // Runs an extra query for the service names on every call; dumpAllNodesWithServerInfo
        // avoids repeating it by fetching the map once and passing it in.
        return servers(query, serviceNames());
    }

    private IDumpServerInfo[] servers(String query, Map<String, String> serviceNames) throws CGException
    {
        IInfoObjects objs = query(query);
        // The array is sized by the result count; each object is cast to IServer, so the query
        // must select server objects only.
        IDumpServerInfo[] servers = new IDumpServerInfo[objs.size()];
        try
        {
            for (int i = 0; i < servers.length; i++)
                servers[i] = new DumpServerInfo((IServer) objs.get(i), serviceNames);
        }
        catch (SDKException e)
        {
            throw new CGException.CESDKException(e);
        }
        return servers;
    }

    /** Service names by CUID. */
    private Map<String, String> serviceNames() throws CGException
    {
        Map<String, String> names = new HashMap<String, String>();
        // Keyed by CUID because hosted services refer to their service by CUID; DumpServerInfo
        // looks up the display title here.
        IInfoObjects objs = query("SELECT SI_ID,SI_CUID,SI_NAME FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Service'");
        try
        {
            for (int i = 0; i < objs.size(); i++)
                names.put(((IInfoObject) objs.get(i)).getCUID(), ((IInfoObject) objs.get(i)).getTitle());
        }
        catch (SDKException e)
        {
            throw new CGException.CESDKException(e);
        }
        return names;
    }

    public IDumpNodeWithServerInfo[] dumpAllNodesWithServerInfo() throws CGException
    {
        // One query for the nodes, then one server query per node.
        IInfoObjects nodes = query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='EnterpriseNode'");
        IDumpNodeWithServerInfo[] result = new IDumpNodeWithServerInfo[nodes.size()];
        // Fetched once and shared by all the per-node server queries.
        Map<String, String> serviceNames = serviceNames();
        for (int i = 0; i < result.length; i++)
        {
            IEnterpriseNode node = (IEnterpriseNode) nodes.get(i);
            // The node itself is wrapped as a server view by NodeFakeServerInfo, carrying two
            // fixed services named SIA and JVM that are not CMS objects.
            final IDumpServerInfo nodeInfo = new NodeFakeServerInfo(node,
                new FakeServiceInfo(null, "SIA", "platform.services.smartservers.sia"),
                new FakeServiceInfo(null, "JVM", "platform.services.jvm"));
            // Narrowed to the servers whose SI_ENTERPRISENODE equals this node's id.
            final IDumpServerInfo[] servers = servers(SERVERS + " AND SI_ENTERPRISENODE=" + node.getID(), serviceNames);
            result[i] = new IDumpNodeWithServerInfo()
            {
                public IDumpServerInfo getNodeInfo()
                {
                    return nodeInfo;
                }

                public IDumpServerInfo[] getServers()
                {
                    return servers;
                }
            };
        }
        return result;
    }

    public IDumpServerInfo[] dumpAllServers() throws CGException
    {
        // The service-name map is fetched anew for this call.
        return servers(SERVERS);
    }

    public IDumpServerInfo dumpServerByUID(int uid) throws CGException
    {
        IDumpServerInfo[] servers = servers(SERVERS + " AND SI_ID=" + uid);
        // Returns the first match, or null when no server has that id.
        return servers.length == 0 ? null : servers[0];
    }

    public IDumpServerInfo dumpServerByUID(String uid) throws CGException
    {
        // Looks the server up by CUID, quoted through literal; null when none matches.
        IDumpServerInfo[] servers = servers(SERVERS + " AND SI_CUID=" + literal(uid));
        return servers.length == 0 ? null : servers[0];
    }

    /**
     * @param serverKind the kind of the servers (SI_SERVER_KIND)
     */
    public IDumpServerInfo[] dumpServer(String serverKind) throws CGException
    {
        // The kind is quoted through literal before being appended to the query.
        return servers(SERVERS + " AND SI_SERVER_KIND=" + literal(serverKind));
    }

    /**
     * @param serverKind the kind of the servers (SI_SERVER_KIND)
     * @param serviceContainerCUID the CUID of the service container the servers are made from
     */
    public IDumpServerInfo[] dumpServer(String serverKind, String serviceContainerCUID) throws CGException
    {
        // First resolves the container CUID to its numeric SI_ID, which the server query needs.
        IInfoObjects containers = query("SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE SI_KIND='ServiceContainer' AND SI_CUID="
            + literal(serviceContainerCUID));
        // An unknown container gives an empty array instead of an error.
        if (containers.size() == 0)
            return new IDumpServerInfo[0];
        // Matches servers of the kind whose SI_CONFIGURED_CONTAINERS entry 1 has that SI_ID; only
        // the first container returned for the CUID is used.
        return servers(SERVERS + " AND SI_SERVER_KIND=" + literal(serverKind) + " AND SI_CONFIGURED_CONTAINERS.1.SI_ID="
            + ((IInfoObject) containers.get(0)).getID());
    }

    public IDumpServiceAndParameter[] dumpService(String serviceName) throws CGException
    {
        List<IDumpServiceAndParameter> result = new ArrayList<IDumpServiceAndParameter>();
        // Dumps every server and scans each hosted service; the argument is compared with the
        // service CUID recorded by DumpServerInfo, not its display name, so registered fake
        // services, which have no recorded CUID, never match. The cast holds because servers
        // builds only DumpServerInfo objects.
        for (IDumpServerInfo server : dumpAllServers())
            for (IDumpServiceAndParameter service : server.getDumpServerService())
                if (serviceName.equals(((DumpServerInfo) server).m_serviceCuids.get(service)))
                    result.add(service);
        return result.toArray(new IDumpServiceAndParameter[0]);
    }

    public IDumpWebapp dumpWebapp(String webappName) throws CGException
    {
        // The parameter is matched against SI_CUID, so callers pass the web application's CUID.
        IInfoObjects objs = query("SELECT * FROM CI_APPOBJECTS WHERE SI_CUID=" + literal(webappName));
        // No match raises CG_NO_WEBAPP; with several matches the first is used.
        if (objs.size() == 0)
            throw new CGException("CG_NO_WEBAPP", "Web application does not exist.", null);
        final IInfoObject app = (IInfoObject) objs.get(0);
        return new IDumpWebapp()
        {
            public String getName()
            {
                return app.getTitle();
            }

            public int getID()
            {
                return app.getID();
            }

            public String getCUID()
            {
                // An SDKException here yields null instead of propagating.
                try
                {
                    return app.getCUID();
                }
                catch (SDKException e)
                {
                    return null;
                }
            }

            public String getLogLevel()
            {
                // Read from the object's property bag on each call.
                return app.properties().getString("SI_LOG_LEVEL");
            }
        };
    }

    public List<IDumpLicenseKeyInfo> dumpLicenseKeys() throws CGException
    {
        IInfoObjects objs = query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='LicenseKey'");
        List<IDumpLicenseKeyInfo> keys = new ArrayList<IDumpLicenseKeyInfo>();
        for (int i = 0; i < objs.size(); i++)
        {
            final ILicenseKey key = (ILicenseKey) objs.get(i);
            // Each view reads its key object when called; getLicenseType returns the key's user
            // licence type.
            keys.add(new IDumpLicenseKeyInfo()
            {
                public String getLicenseKey()
                {
                    return key.getLicenseKey();
                }

                public int getLicenseCount()
                {
                    return key.getLicenseCount();
                }

                public int getLicenseType()
                {
                    return key.getUserLicenseType();
                }

                public int getProductVersion()
                {
                    return key.getProductVersion();
                }

                public Date getExpiryDate()
                {
                    return key.getExpiryDate();
                }
            });
        }
        return keys;
    }

    public IDumpCryptographicKeyInfo[] dumpCryptographicKeys() throws CGException
    {
        IInfoObjects objs = query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='CryptographicKey'");
        IDumpCryptographicKeyInfo[] keys = new IDumpCryptographicKeyInfo[objs.size()];
        for (int i = 0; i < keys.length; i++)
        {
            final IInfoObject key = (IInfoObject) objs.get(i);
            keys[i] = new IDumpCryptographicKeyInfo()
            {
                public String getName()
                {
                    return key.getTitle();
                }

                public String getCUID()
                {
                    try
                    {
                        return key.getCUID();
                    }
                    catch (SDKException e)
                    {
                        return null;
                    }
                }

                public int getKeyState()
                {
                    // Read from SI_KEY_STATE on each call; as with web applications, getCUID above
                    // returns null on SDKException.
                    return key.properties().getInt("SI_KEY_STATE");
                }
            };
        }
        return keys;
    }

    public IDumpAppsInfo dumpAppsInfo() throws CGException
    {
        IInfoObjects objs = query("SELECT SI_NAME,SI_KIND FROM CI_APPOBJECTS");
        // Name to kind; LinkedHashMap keeps query order, and when two objects share a name the
        // later kind replaces the earlier one while the entry keeps its first position.
        final Map<String, String> apps = new LinkedHashMap<String, String>();
        for (int i = 0; i < objs.size(); i++)
            apps.put(((IInfoObject) objs.get(i)).getTitle(), ((IInfoObject) objs.get(i)).properties().getString("SI_KIND"));
        return new IDumpAppsInfo()
        {
            public Map<String, String> getApps()
            {
                return apps;
            }
        };
    }

    public IDumpAuthInfo dumpAuthInfo() throws SDKException
    {
        DumpAuthInfo info = new DumpAuthInfo();
        // Bypasses query, so an SDKException reaches the caller unwrapped, as the throws clause
        // declares.
        IInfoObjects objs = m_infoStore.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='" + IDumpAuthOraAppsInfo.KIND + "'");
        // Only the OraApps plugin is filled in, and only from the first object returned; if none
        // is found or it is of another type, the info is returned as constructed.
        if (objs.size() > 0 && objs.get(0) instanceof IsecOraApps)
        {
            info.setDumpAuthOraAppsInfo(new DumpAuthOraAppsInfo((IsecOraApps) objs.get(0)));
            // The child count records the one plugin that was set.
            info.setNumOfChildren(1);
        }
        return info;
    }

    public IDumpSettingsInfo dumpSettingsInfo() throws CGException
    {
        IInfoObjects objs = query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Cluster'");
        final Map<String, String> settings = new LinkedHashMap<String, String>();
        try
        {
            for (int i = 0; i < objs.size(); i++)
            {
                // Fixed keys, so with several clusters each one overwrites the last and only the
                // final cluster's name and CUID remain; no cluster gives an empty map.
                settings.put("Cluster name", ((IInfoObject) objs.get(i)).getTitle());
                settings.put("Cluster CUID", ((IInfoObject) objs.get(i)).getCUID());
            }
        }
        catch (SDKException e)
        {
            throw new CGException.CESDKException(e);
        }
        return new IDumpSettingsInfo()
        {
            public Map<String, String> getSettings()
            {
                return settings;
            }
        };
    }

    /**
     * A server read from the CMS: the metrics of each service interface (configurable ones are
     * those named as a configuration property of a hosted service) and its hosted services with
     * their configuration, followed by the services registered for it.
     */
    private static class DumpServerInfo implements IDumpServerInfo
    {
        /**
         * Kept for the getters, which read the server live on each call, unlike the services and
         * metrics snapshotted in the constructor.
         */
        private final IServer m_server;
        private final DumpServerMetrics m_metrics;
        private final int m_nodeID;
        /**
         * Hosted services first, then registered fakes, in that order.
         */
        private final List<IDumpServiceAndParameter> m_services = new ArrayList<IDumpServiceAndParameter>();
        /**
         * Package-visible so dumpService can match by CUID; keys are the anonymous wrappers,
         * compared by identity, and fakes are never entered.
         */
        final Map<IDumpServiceAndParameter, String> m_serviceCuids = new HashMap<IDumpServiceAndParameter, String>();

        DumpServerInfo(final IServer server, Map<String, String> serviceNames) throws SDKException
        {
            m_server = server;
            // The node id is read once here, unlike the other server values.
            m_nodeID = server.getEnterpriseNodeID();
            // Property names from the configuration of all hosted services together; a metric of
            // any interface with one of these names counts as configurable.
            List<String> configNames = new ArrayList<String>();
            for (Iterator it = server.getHostedServices().iterator(); it.hasNext();)
            {
                final IConfiguredService service = (IConfiguredService) it.next();
                // Null when the CUID is missing from the names map, in which case the wrapper
                // reports a null service name.
                final String name = serviceNames.get(service.getCUID());
                final IConfigProperties config = service.getConfigProps();
                // A service with no configuration adds no names but is still listed.
                if (config != null)
                    for (String n : config.getPropNames())
                        configNames.add(n);
                IDumpServiceAndParameter dump = new IDumpServiceAndParameter()
                {
                    public String getServiceName()
                    {
                        return name;
                    }

                    public IDumpParamGroup getParameters()
                    {
                        // Builds a fresh group from the configuration on each call.
                        return new DumpParamGroup(name, config);
                    }

                    public String getHostedServerName()
                    {
                        return server.getName();
                    }

                    public String getArgsForHostedServer()
                    {
                        // Reports the server's current command line as the hosted service's
                        // arguments.
                        return server.getCurrentCommandLine();
                    }

                    public String getFilePathForHostedServer()
                    {
                        return "";
                    }

                    public String getWorkDirForHostedServer()
                    {
                        return "";
                    }

                    public String getSCVID()
                    {
                        return null;
                    }
                };
                m_services.add(dump);
                m_serviceCuids.put(dump, service.getCUID());
            }
            // Reads the registry under its lock, so a concurrent registration cannot change the
            // list while it is copied; fakes come after the real services.
            synchronized (s_fakeServices)
            {
                List<FakeServiceInfo> fakes = s_fakeServices.get(server.getName());
                for (int i = 0; fakes != null && i < fakes.size(); i++)
                    m_services.add(new FakeServiceAndParameter(server.getID(), server.getName(), fakes.get(i)));
            }
            Collection<String> interfaces = server.getMetrics().getServiceInterfaceNames();
            // Both arrays have one slot per interface, in the same order, so index i of each
            // refers to the same interface.
            IDumpServerMetricsPerInterface[] all = new IDumpServerMetricsPerInterface[interfaces.size()];
            IDumpServerMetricsPerInterface[] configurable = new IDumpServerMetricsPerInterface[interfaces.size()];
            int i = 0;
            for (String iface : interfaces)
            {
                List<String> names = new ArrayList<String>(), confNames = new ArrayList<String>();
                List<Object> values = new ArrayList<Object>(), confValues = new ArrayList<Object>();
                for (Object o : server.getMetrics().getMetrics(iface))
                {
                    IMetric metric = (IMetric) o;
                    names.add(metric.getName());
                    values.add(metric.getValue());
                    // For example, metrics A, B, C with only B among the configuration names give
                    // an all entry of A, B, C and a configurable entry of B alone; an interface
                    // with none gives an empty configurable entry.
                    if (configNames.contains(metric.getName()))
                    {
                        confNames.add(metric.getName());
                        confValues.add(metric.getValue());
                    }
                }
                all[i] = new DumpServerMetricsPerInterface(iface, names.toArray(new String[0]), values.toArray());
                configurable[i++] = new DumpServerMetricsPerInterface(iface, confNames.toArray(new String[0]),
                    confValues.toArray());
            }
            m_metrics = new DumpServerMetrics(all.length, all, configurable);
        }

        public int getID()
        {
            return m_server.getID();
        }

        public String getServerKind()
        {
            return m_server.getServerKind();
        }

        public String getServerName()
        {
            return m_server.getName();
        }

        public int getPID()
        {
            return m_server.getPID();
        }

        public boolean getIsAlive()
        {
            return m_server.isAlive();
        }

        public boolean getIsDisabled()
        {
            return m_server.isDisabled();
        }

        public String getCommandLine()
        {
            return m_server.getCurrentCommandLine();
        }

        public IDumpServerMetrics getDumpServerMetrics()
        {
            return m_metrics;
        }

        public IDumpServiceAndParameter[] getDumpServerService()
        {
            return m_services.toArray(new IDumpServiceAndParameter[0]);
        }

        public int getNodeID()
        {
            return m_nodeID;
        }

        public String getDUName()
        {
            // Deployment unit, logging directory, install path and SCVID are not read from the
            // server here and come back null.
            return null;
        }

        public String getKeyName()
        {
            return getServerName();
        }

        public String getLoggingDir()
        {
            return null;
        }

        public int getAccessPort()
        {
            // Uses getServerName, not getName, and takes the digits after its last colon: a name
            // ending in ":6410" gives 6410, while a name with no colon, or a null name, gives 0.
            String name = m_server.getServerName();
            int idx = name == null ? -1 : name.lastIndexOf(':');
            return idx < 0 ? 0 : Integer.parseInt(name.substring(idx + 1));
        }

        public String getInstallPath()
        {
            return null;
        }

        public String getVersion()
        {
            // Read from SI_SERVER_VERSION on each call.
            return m_server.properties().getString("SI_SERVER_VERSION");
        }

        public String getServerAbbreviation() throws SDKException
        {
            // The abbreviation is the server kind itself.
            return m_server.getServerKind();
        }

        public String getDisplayServerName() throws SDKException
        {
            // Falls back to the name when no friendly name is set.
            return m_server.getFriendlyName() != null ? m_server.getFriendlyName() : m_server.getName();
        }

        public String getSCVID()
        {
            return null;
        }
    }
}
