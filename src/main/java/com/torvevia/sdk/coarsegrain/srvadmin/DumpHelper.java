/*
 * Turns server administration dump objects (servers, services with their parameters, metrics,
 * webapps, license keys, cryptographic keys, apps, authentication and settings) into text,
 * properties or XML output. It walks each object and makes nested startSubGroup, writeEntry and
 * endSubGroup calls on an IDumpRenderer. The private render methods have two callers. The static
 * toString, toProperties and toXML helpers build a fresh renderer on every call. An instance keeps
 * one renderer and one Scope, so several addDumpEntry calls build up one output that getOutput
 * then reads. Each method closes every group it opens, so the nesting stays balanced, and the
 * Scope decides which server details and which metric set are written.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

import com.torvevia.sdk.coarsegrain.srvadmin.internal.MetricsVisibleDef;
import com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal.IDumpRenderer;
import com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal.PlainTextDumpRenderer;
import com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal.PropertiesDumpRenderer;
import com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal.XMLDumpRenderer;
import com.torvevia.sdk.plugin.desktop.common.IValidRange;
import com.dranetor.sdk.exception.SDKException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DumpHelper
{
    /**
     * Readable labels passed as the friendly argument of renderer calls. The license key labels
     * reuse the same camelCase text as their Strict counterparts. HOSTED_BY keeps its leading and
     * trailing spaces because it is joined between a service name and a server name.
     */
    private static class Friendly
    {
        private static final String VALID_RANGES = "Valid Ranges";
        private static final String VALID_VALUES = "Valid Values";
        private final static String FALSE = "false";
        private final static String TRUE = "true";
        private static final String SERVICE = "Service";
        private static final String ENABLED = "Enabled";
        private static final String RUNNING = "Running";
        private static final String WORKING_DIR = "Working Dir";
        private static final String FILE_PATH = "File Path";
        private static final String ARGS = "Args";
        private static final String NUM_PARAMS = "Number of Parameters";
        private static final String NUM_SERVICES = "Number of Services";
        private static final String SERVICES_GROUP = "Services";
        private static final String SERVERS_GROUP = "Servers";
        private static final String NUM_SERVERS = "Number of Servers";
        private static final String RANGE = "Range";
        private static final String PARAMS = "Parameters";
        private static final String VALID_VALUE = "Valid Value";
        private static final String VALUE = "Value";
        private static final String SERVER_KIND = "Server kind";
        private static final String DESCRIPTION = "Description";
        private static final String PID = "PID";
        private static final String VERSION = "Version";
        private static final String CMD_LINE = "Command Line";
        private static final String SERVERS_METRICS = "Server metrics";
        private static final String HOSTED_BY = " hosted by ";
        private static final String ID = "ID";
        private static final String CUID = "CUID";
        private static final String LOG_LEVEL = "Log level";
        private static final String PRODUCT_AUTH = "Product Authorization";
        private static final String LICENSE_INFO = "License Information";
        private static final String NUM_LICENSE = "Number of license keys";
        private static final String LICENSE_KEY = "license Key";
        private static final String LICENSE_KEY_COUNT = "licenseKeyCount";
        private static final String LICENSE_KEY_TYPE = "licenseKeyType";
        private static final String LICENSE_PRODUCT_VERSION = "licenseProductVersion";
        private static final String LICENSE_KEY_EXPIRY_DATE = "licenseKeyExpiryDate";
    }

    /**
     * Machine-style keys passed as the first argument of every renderer call here. Each is paired
     * with a Friendly label, or with a name taken from the dumped object when a group or entry is
     * named at run time.
     */
    private static class Strict
    {
        private static final String VALID_RANGES = "validRanges";
        private static final String VALID_VALUES = "validValues";
        private final static String SERVICE = "service";
        private final static String SERVICE_ON_SERVER = "serviceOnServer";
        private final static String SERVICE_CONT = "serviceContainer";
        private final static String METRIC = "metric";
        private final static String METRIC_INTERFACE = "metricInterface";
        private static final String SERVICES_GROUP = "services";
        private static final String SERVER_METRICS_GROUP = "serverMetrics";
        private static final String SERVERS_GROUP = "servers";
        private static final String RANGE = "range";
        private static final String PARAM_GROUP = "parameterGroup";
        private static final String PARAMS = "parameters";
        private static final String VALID_VALUE = "validValue";
        private static final String VALUE = "value";
        private static final String PARAM = "parameter";
        private static final String SERVER = "server";
        private static final String SERVER_KIND = "serverKind";
        private static final String DESCRIPTION = "description";
        private static final String PID = "pid";
        private static final String VERSION = "version";
        private static final String CMD_LINE = "commandLine";
        private static final String NUM_SERVICES = "numServices";
        private static final String NUM_SERVERS = "numServers";
        private static final String NUM_PARAMS = "numParameters";
        private static final String FILE_PATH = "filePath";
        private static final String ARGS = "args";
        private static final String WORKING_DIR = "workingDir";
        private static final String RUNNING = "running";
        private static final String ENABLED = "enabled";
        private static final String ID = "id";
        private static final String CUID = "cuid";
        private static final String LOG_LEVEL = "logLevel";
        private static final String WEB_APP = "webApp";
        private static final String PRODUCT_AUTH = "productAuth";
        private static final String LICENSE_INFO = "licenseInfo";
        private static final String NUM_LICENSE = "numLicense";
        private static final String LICENSE_KEY = "licenseKey";
        private static final String LICENSE_KEY_COUNT = "licenseKeyCount";
        private static final String LICENSE_KEY_TYPE = "licenseKeyType";
        private static final String LICENSE_PRODUCT_VERSION = "licenseProductVersion";
        private static final String LICENSE_KEY_EXPIRY_DATE = "licenseKeyExpiryDate";
    }

    /**
     * Applies only to servers dumped through the instance methods; the static helpers take their
     * own scope. A null scope makes every shouldRender check false, so a server comes out as an
     * empty named group.
     */
    private Scope m_scope;

    /**
     * The one renderer that all instance calls write into, so the order of addDumpEntry calls is
     * the order of groups in the output. The constructor sets it once.
     */
    IDumpRenderer m_dumpRenderer;

    /**
     * ALL writes PID, kind, running, enabled, command line, version, every metric interface and
     * hosted services. CONFIGURATION writes the command line, the configurable metrics and the
     * services. VERSION writes only the version. DYNAMIC writes what ALL writes except the PID,
     * with metrics filtered through MetricsVisibleDef.
     */
    public enum Scope
    {
        ALL, CONFIGURATION, VERSION, DYNAMIC
    }

    ;

    public enum Output
    {
        TEXT, XML, PROPERTIES
    }

    ;

    public DumpHelper(Scope scope, Output output)
    {
        m_scope = scope;
        // Any value other than PROPERTIES or XML, including null, falls through to the plain text
        // renderer.
        if(output == Output.PROPERTIES)
            m_dumpRenderer = new PropertiesDumpRenderer();
        else if(output == Output.XML)
            m_dumpRenderer = new XMLDumpRenderer();
        else
            m_dumpRenderer = new PlainTextDumpRenderer();
    }

    public void addDumpEntry(IDumpServiceAndParameter[] dumpServices)
    {
        render(m_dumpRenderer, dumpServices);
    }

    public void addDumpEntry(IDumpServerInfo[] servers)
    {
        // Server dumps are the only entries that use the stored scope. Services, webapps, keys and
        // the other entry kinds are always written in full.
        render(m_dumpRenderer, servers, m_scope);
    }

    public void addDumpEntry(IDumpServerInfo server)
    {
        render(m_dumpRenderer, server, m_scope);
    }

    public void addDumpEntry(IDumpWebapp webapp)
    {
        render(m_dumpRenderer, webapp);
    }

    public void addDumpEntry(List<IDumpLicenseKeyInfo> licenseKeys) {
        // Writes one product authorization group holding the key count, followed by one license
        // group per key in list order.
        render(m_dumpRenderer, licenseKeys);
    }

    public void addDumpEntry(IDumpCryptographicKeyInfo[] keys)
    {
        // An empty array still yields this group with a count of "0" and no key groups. Each key
        // group is named by getName() and carries its CUID and its key state, turned into text.
        m_dumpRenderer.startSubGroup("cryptographicKeys", "Cryptographic Keys");
        m_dumpRenderer.writeEntry("numKeys", "Number of Keys", String.valueOf(keys.length));
        for (int i = 0; i < keys.length; i++)
        {
            m_dumpRenderer.startSubGroup("cryptographicKey", keys[i].getName(), true);
            m_dumpRenderer.writeEntry(Strict.CUID, Friendly.CUID, keys[i].getCUID());
            m_dumpRenderer.writeEntry("keyState", "Key State", String.valueOf(keys[i].getKeyState()));
            m_dumpRenderer.endSubGroup();
        }
        m_dumpRenderer.endSubGroup();
    }

    public void addDumpEntry(IDumpAppsInfo apps)
    {
        renderMap("apps", "Applications", "app", apps.getApps());
    }

    /**
     * Declares SDKException, which nothing here catches, so a failing auth getter ends the call
     * partway through. The group opened below is then left unclosed in the shared renderer.
     */
    public void addDumpEntry(IDumpAuthInfo auth) throws SDKException
    {
        m_dumpRenderer.startSubGroup("authentication", "Authentication");
        // The count comes from getNumOfChildren, not from the groups written below. Only the ora
        // apps plugin is detailed, and only when its info is non-null.
        m_dumpRenderer.writeEntry("numAuth", "Number of Authentication Plugins", String.valueOf(auth.getNumOfChildren()));
        IDumpAuthOraAppsInfo ora = auth.getDumpAuthOraAppsInfo();
        if (ora != null)
        {
            // Here the strict keys are inline literals, while the labels come from constants on
            // IDumpAuthOraAppsInfo.
            m_dumpRenderer.startSubGroup("auth", IDumpAuthOraAppsInfo.KIND, true);
            m_dumpRenderer.writeEntry("available", IDumpAuthOraAppsInfo.IS_AVAIL, String.valueOf(ora.getAvailability()));
            m_dumpRenderer.writeEntry("forceSyncUser", IDumpAuthOraAppsInfo.FORCE_SYNC_USER, String.valueOf(ora.getForceSyncUser()));
            m_dumpRenderer.writeEntry("aliasAutoAdd", IDumpAuthOraAppsInfo.IS_ALAIS_AUTOADD, String.valueOf(ora.isAliasAutoAdd()));
            m_dumpRenderer.writeEntry("createNamedUsers", IDumpAuthOraAppsInfo.IS_CREATE_NAMED_USER, String.valueOf(ora.isCreateNamedUsers()));
            m_dumpRenderer.writeEntry("importUsers", IDumpAuthOraAppsInfo.IS_IMPORT_USERS, String.valueOf(ora.isImportUsers()));
            m_dumpRenderer.writeEntry("domainUser", IDumpAuthOraAppsInfo.OA_DOMAIN_USER, ora.getOraDomainUser());
            m_dumpRenderer.writeEntry("tnsAdmin", IDumpAuthOraAppsInfo.OA_TNS_ADM, ora.getOraTnsAdmin());
            m_dumpRenderer.writeEntry("services", IDumpAuthOraAppsInfo.SERVICE, ora.getServices());
            m_dumpRenderer.endSubGroup();
        }
        m_dumpRenderer.endSubGroup();
    }

    public void addDumpEntry(IDumpSettingsInfo settings)
    {
        renderMap("settings", "Settings", "setting", settings.getSettings());
    }

    /**
     * Writes one group in which every map entry uses the same strict key, and the map key serves
     * as its label. Entries appear in the map's own iteration order, and an empty map gives an
     * empty group.
     */
    private void renderMap(String strictGroup, String friendlyGroup, String strictEntry, Map<String, String> entries)
    {
        m_dumpRenderer.startSubGroup(strictGroup, friendlyGroup);
        for (Map.Entry<String, String> e : entries.entrySet())
            m_dumpRenderer.writeEntry(strictEntry, e.getKey(), e.getValue(), true);
        m_dumpRenderer.endSubGroup();
    }

    public void close()
    {
        // Hands closing to the renderer. The static XML helpers close before reading output, so
        // instance users choose that order themselves by when they call close and getOutput.
        m_dumpRenderer.close();
    }

    public String getOutput()
    {
        // The output is whatever the renderer's toString returns at this moment, so it reflects
        // only the entries added so far.
        return m_dumpRenderer.toString();
    }

    // property writers

    public static String toProperties(IDumpServiceAndParameter[] dumpServices)
    {
        // Each static helper builds its own renderer, so calls share no state. The properties and
        // text helpers read toString() without calling close(), unlike the XML helpers.
        PropertiesDumpRenderer renderer = new PropertiesDumpRenderer();
        render(renderer, dumpServices);
        return renderer.toString();
    }

    public static String toProperties(IDumpServerInfo[] servers)
    {
        // The overloads without a scope default to Scope.ALL, which writes every server detail.
        return toProperties(servers, Scope.ALL);
    }

    public static String toProperties(IDumpServerInfo[] servers, Scope scope)
    {
        PropertiesDumpRenderer renderer = new PropertiesDumpRenderer();
        render(renderer, servers, scope);
        return renderer.toString();
    }

    public static String toProperties(IDumpServerInfo server)
    {
        return toProperties(server, Scope.ALL);
    }

    public static String toProperties(IDumpServerInfo server, Scope scope)
    {
        PropertiesDumpRenderer renderer = new PropertiesDumpRenderer();
        render(renderer, server, scope);
        return renderer.toString();
    }

    public static String toProperties(IDumpWebapp webapp)
    {
        PropertiesDumpRenderer renderer = new PropertiesDumpRenderer();
        render(renderer, webapp);
        return renderer.toString();
    }

    // text formatting writers

    public static String toString(IDumpServiceAndParameter[] dumpServices)
    {
        PlainTextDumpRenderer renderer = new PlainTextDumpRenderer();
        render(renderer, dumpServices);
        return renderer.toString();
    }

    public static String toString(IDumpServerInfo[] servers)
    {
        return toString(servers, Scope.ALL);
    }

    public static String toString(IDumpServerInfo[] servers, Scope scope)
    {
        PlainTextDumpRenderer renderer = new PlainTextDumpRenderer();
        render(renderer, servers, scope);
        return renderer.toString();
    }

    public static String toString(IDumpServerInfo server)
    {
        return toString(server, Scope.ALL);
    }

    public static String toString(IDumpServerInfo server, Scope scope)
    {
        PlainTextDumpRenderer renderer = new PlainTextDumpRenderer();
        render(renderer, server, scope);
        return renderer.toString();
    }

    public static String toString(IDumpWebapp webapp)
    {
        PlainTextDumpRenderer renderer = new PlainTextDumpRenderer();
        render(renderer, webapp);
        return renderer.toString();
    }

    // XML writers

    public static String toXML(IDumpServiceAndParameter[] dumpServices)
    {
        XMLDumpRenderer renderer = new XMLDumpRenderer();
        render(renderer, dumpServices);
        // The XML renderer is closed before its text is read; all four XML helpers follow the same
        // close-then-read order.
        renderer.close();
        return renderer.toString();
    }

    public static String toXML(IDumpServerInfo[] servers)
    {
        return toXML(servers, Scope.ALL);
    }

    public static String toXML(IDumpServerInfo[] servers, Scope scope)
    {
        XMLDumpRenderer renderer = new XMLDumpRenderer();
        render(renderer, servers, scope);
        renderer.close();
        return renderer.toString();
    }

    public static String toXML(IDumpServerInfo server)
    {
        return toXML(server, Scope.ALL);
    }

    public static String toXML(IDumpServerInfo server, Scope scope)
    {
        XMLDumpRenderer renderer = new XMLDumpRenderer();
        render(renderer, server, scope);
        renderer.close();
        return renderer.toString();
    }

    public static String toXML(IDumpWebapp webapp)
    {
        XMLDumpRenderer renderer = new XMLDumpRenderer();
        render(renderer, webapp);
        renderer.close();
        return renderer.toString();
    }

    // Dump render methods

    private static void render(IDumpRenderer renderer, IDumpServiceContainerInfo sc)
    {
        // Writes a container group named by the container, holding its kind, its description and a
        // nested services group that lists the service names.
        renderer.startSubGroup(Strict.SERVICE_CONT, sc.getName(), true);
        renderer.writeEntry(Strict.SERVER_KIND, Friendly.SERVER_KIND, sc.getServerKind());
        renderer.writeEntry(Strict.DESCRIPTION, Friendly.DESCRIPTION, sc.getDescription());
        IDumpServiceInfo[] dumpservices = sc.dumpServices();
        renderer.startSubGroup(Strict.SERVICES_GROUP, Friendly.SERVICES_GROUP);
        renderer.writeEntry(Strict.NUM_SERVICES, Friendly.NUM_SERVICES, String.valueOf(dumpservices.length));
        for (int i = 0; i < dumpservices.length; i++)
        {
            IDumpServiceInfo dumpservice = dumpservices[i];
            // Labels are numbered from 1, so three services appear as "Service 1", "Service 2" and
            // "Service 3", all under the same strict key.
            renderer.writeEntry(Strict.SERVICE, Friendly.SERVICE + " " + (i + 1), dumpservice.getName());
        }
        renderer.endSubGroup();
        renderer.endSubGroup();
    }

    private static void render(IDumpRenderer renderer, IDumpParamGroup params)
    {
        // Wraps the recursive helper in a Parameters group, so that nested parameter groups start
        // one level below it.
        renderer.startSubGroup(Strict.PARAMS, Friendly.PARAMS);
        paramGroupRenderHelper(renderer, params);
        renderer.endSubGroup();
    }

    /**
     * Walks one parameter group depth first. A nested group becomes a named sub group and
     * recurses. A plain entry becomes either a single entry or a sub group holding its value and
     * its valid ranges and values.
     */
    private static void paramGroupRenderHelper(IDumpRenderer renderer, IDumpParamGroup params)
    {
        // Counts only the direct children, groups included. A group holding two entries and one
        // sub group with five entries reports 3 here, and the sub group reports its own 5.
        renderer.writeEntry(Strict.NUM_PARAMS, Friendly.NUM_PARAMS, String.valueOf(params.getParams().size()));
        Iterator<IDumpParam> paramIt = params.getParams().iterator();
        while (paramIt.hasNext())
        {
            IDumpParam param = paramIt.next();
            String paramName = param.getFriendlyName();
            if (param.isGroup())
            {
                renderer.startSubGroup(Strict.PARAM_GROUP, paramName, true);
                paramGroupRenderHelper(renderer, (IDumpParamGroup) param);
                renderer.endSubGroup();
            }
            else
            {
                IDumpParamEntry paramEntry = (IDumpParamEntry) param;
                // special treatment to indicate which parameter needs to display the valid-ranges/values info
                List<IValidRange> validRanges = paramEntry.getValidRanges();
                List validValues = paramEntry.getValidValues();
                // Null and empty lists count the same. An entry with neither list is written as
                // one line, with the parameter's friendly name as its label.
                if ((validRanges == null || validRanges.size() == 0) && (validValues == null || validValues.size() == 0))
                {
                    renderer.writeEntry(Strict.PARAM, paramName, paramEntry.getValue(), true);
                }
                else
                {
                    // An entry that has constraints becomes a group named after the parameter,
                    // holding a Value entry followed by its Valid Ranges group and/or Valid Values
                    // group.
                    renderer.startSubGroup(Strict.PARAM, paramName, true);
                    renderer.writeEntry(Strict.VALUE, Friendly.VALUE, paramEntry.getValue());
                    if (validRanges != null && validRanges.size() > 0)
                    {
                        renderer.startSubGroup(Strict.VALID_RANGES, Friendly.VALID_RANGES);
                        Iterator<IValidRange> rangeIt = validRanges.iterator();
                        while (rangeIt.hasNext())
                        {
                            IValidRange validRange = rangeIt.next();
                            StringBuffer rangeStr = new StringBuffer();
                            // Each range becomes "min - max". Integer bounds 1 and 10 give "1 -
                            // 10", while double bounds 0.5 and 2.0 give "0.5 - 2.0".
                            if (validRange.isDouble())
                            {
                                rangeStr.append(validRange.getMinDouble());
                                rangeStr.append(" - ");
                                rangeStr.append(validRange.getMaxDouble());
                            }
                            else
                            {
                                rangeStr.append(validRange.getMinInteger());
                                rangeStr.append(" - ");
                                rangeStr.append(validRange.getMaxInteger());
                            }
                            renderer.writeEntry(Strict.RANGE, Friendly.RANGE, rangeStr.toString());
                        }
                        renderer.endSubGroup();
                    }
                    if (validValues != null && validValues.size() > 0)
                    {
                        renderer.startSubGroup(Strict.VALID_VALUES, Friendly.VALID_VALUES);
                        Iterator it = validValues.iterator();
                        while (it.hasNext())
                        {
                            Object o = it.next();
                            // Each valid value is written through its toString(), one entry per
                            // element and in list order.
                            renderer.writeEntry(Strict.VALID_VALUE, Friendly.VALID_VALUE, o.toString());
                        }
                        renderer.endSubGroup();
                    }

                    renderer.endSubGroup();
                }
            }
        }
    }

    private static void render(IDumpRenderer renderer, IDumpServiceAndParameter[] dumpServices)
    {
        // Writes the count and then one group per service. That group holds the hosted server's
        // args, file path and working directory, followed by the service's parameters.
        renderer.startSubGroup(Strict.SERVICES_GROUP, Friendly.SERVICES_GROUP);
        renderer.writeEntry(Strict.NUM_SERVICES, Friendly.NUM_SERVICES, String.valueOf(dumpServices.length));
        for (int i = 0; i < dumpServices.length; i++)
        {
            IDumpServiceAndParameter dumpService = dumpServices[i];
            String serviceName = dumpService.getServiceName();
            IDumpParamGroup params = dumpService.getParameters();
            // The label joins service and server names, so a service svcA on server srv1 is
            // labelled "svcA hosted by srv1".
            renderer.startSubGroup(Strict.SERVICE_ON_SERVER, serviceName + Friendly.HOSTED_BY + dumpService.getHostedServerName(), true);
            renderer.writeEntry(Strict.ARGS, Friendly.ARGS, dumpService.getArgsForHostedServer());
            renderer.writeEntry(Strict.FILE_PATH, Friendly.FILE_PATH, dumpService.getFilePathForHostedServer());
            renderer.writeEntry(Strict.WORKING_DIR, Friendly.WORKING_DIR, dumpService.getWorkDirForHostedServer());
            render(renderer, params);
            renderer.endSubGroup();
        }
        renderer.endSubGroup();
    }

    private static void render(IDumpRenderer renderer, IDumpServerInfo[] servers, Scope scope)
    {
        // Writes the server count, then each server in array order, all with the same scope.
        renderer.startSubGroup(Strict.SERVERS_GROUP, Friendly.SERVERS_GROUP);
        renderer.writeEntry(Strict.NUM_SERVERS, Friendly.NUM_SERVERS, String.valueOf(servers.length));
        for (int i = 0; i < servers.length; i++)
            render(renderer, servers[i], scope);
        renderer.endSubGroup();
    }

    private static void render(IDumpRenderer renderer, IDumpServerInfo server, Scope scope)
    {
        // All server getters except kind and version are read before anything is written. The
        // order of the groups is server details, then metrics, then hosted services.
        String serverName = server.getServerName();
        String commandLine = server.getCommandLine();
        int pid = server.getPID();
        boolean isAlive = server.getIsAlive();
        boolean isDisabled = server.getIsDisabled();
        IDumpServerMetrics metrics = server.getDumpServerMetrics();
        IDumpServiceAndParameter[] dumpServices = server.getDumpServerService();

        renderer.startSubGroup(Strict.SERVER, serverName, true);

        // config info
        if (shouldRenderMisc(scope))
        {
            // Misc info appears only under ALL and DYNAMIC, and of those two only ALL writes the
            // PID.
            if (scope != Scope.DYNAMIC)
            {
                renderer.writeEntry(Strict.PID, Friendly.PID, String.valueOf(pid));
            }
            renderer.writeEntry(Strict.SERVER_KIND, Friendly.SERVER_KIND, server.getServerKind());
            renderer.writeEntry(Strict.RUNNING, Friendly.RUNNING, isAlive ? Friendly.TRUE : Friendly.FALSE);
            // The Enabled entry is the inverse of getIsDisabled, so a disabled server shows
            // "false".
            renderer.writeEntry(Strict.ENABLED, Friendly.ENABLED, isDisabled ? Friendly.FALSE : Friendly.TRUE);
        }

        if (shouldRenderConfig(scope))
            renderer.writeEntry(Strict.CMD_LINE, Friendly.CMD_LINE, commandLine);

        if (shouldRenderVersion(scope))
            renderer.writeEntry(Strict.VERSION, Friendly.VERSION, server.getVersion());

        // metrics info
        if (metrics != null)
        {
            IDumpServerMetrics metric = metrics;
            int interfaceSize = metric.getInterfaceSize();
            IDumpServerMetricsPerInterface[] dumpMetricsPerInterface = null;
            int x = 0;
            // Chooses the metric set by scope. ALL and DYNAMIC use every interface and
            // CONFIGURATION uses only the configurable metrics. VERSION starts x beyond
            // interfaceSize, so the loop never runs and the null array is never indexed.
            if (shouldRenderMisc(scope))
            {
                dumpMetricsPerInterface = metric.getMetricesPerInterface();
            }
            else if (shouldRenderConfig(scope))
            {
                dumpMetricsPerInterface = metric.getConfigurableMetrics();
            }
            else
            {
                x = interfaceSize + 1;
            }

            boolean hasMetricsGroup = false;
            // The loop is bounded by getInterfaceSize rather than by the array length, so the
            // chosen array must hold at least interfaceSize elements.
            for (; x < interfaceSize; x++)
            {
                boolean hasInterfaceGroup = false;
                IDumpServerMetricsPerInterface aDumpServerMetricsPerInterface = dumpMetricsPerInterface[x];
                String aifaceName = aDumpServerMetricsPerInterface.getInterfaceName();

                // start from the interface level, just in case there are filters
                // further down
                if (shouldRenderDynamic(scope))
                {
                    try
                    {
                        // Under DYNAMIC, an interface that MetricsVisibleDef lists is skipped
                        // entirely. If the lookup throws, the stack trace is printed and the
                        // interface is still rendered.
                        if (!shouldRenderInterface(serverName, aifaceName))
                        {
                            continue;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                int aMetricSizePerInterface = aDumpServerMetricsPerInterface.getSize();
                String[] ServerMetricNames = aDumpServerMetricsPerInterface.getServerMetricNames();
                Object[] ServerMetricValues = aDumpServerMetricsPerInterface.getServerMetricValues();
                for (int y = 0; y < aMetricSizePerInterface; y++)
                {
                    // Groups open lazily when the first metric is reached, so an interface with
                    // zero metrics writes nothing. Under DYNAMIC the groups open before the
                    // per-metric filter runs, so they can end up empty.
                    if (!hasMetricsGroup)
                    {
                        renderer.startSubGroup(Strict.SERVER_METRICS_GROUP, Friendly.SERVERS_METRICS);
                        hasMetricsGroup = true;
                    }

                    if (!hasInterfaceGroup)
                    {
                        renderer.startSubGroup(Strict.METRIC_INTERFACE, aifaceName, true);
                        hasInterfaceGroup = true;
                    }

                    String aServerMetricNames = ServerMetricNames[y];
                    Object aServerMetricValues = ServerMetricValues[y];
                    // A null metric value is written as the text "null" rather than being skipped.
                    if (aServerMetricValues == null)
                        aServerMetricValues = "null";

                    if (shouldRenderDynamic(scope))
                    {
                        try
                        {
                            // The metric is written only when the lookup succeeds and does not
                            // list it. If the lookup throws, this metric is left out and the loop
                            // goes on with the next one.
                            if (shouldRenderMetric(serverName, aifaceName, aServerMetricNames))
                            {
                                renderer.writeEntry(Strict.METRIC, aServerMetricNames, aServerMetricValues.toString(), true);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        renderer.writeEntry(Strict.METRIC, aServerMetricNames, aServerMetricValues.toString(), true);
                    }
                }
                // Closes the interface group only if it was opened, which keeps the sub groups
                // balanced when an interface has no metrics.
                if (hasInterfaceGroup)
                    renderer.endSubGroup();
            }
            // The metrics group is closed only if some interface opened it.
            if (hasMetricsGroup)
                renderer.endSubGroup();
        }

        // services for server info
        if (dumpServices != null && shouldRenderConfig(scope))
        {
            // Hosted services are written only under ALL, CONFIGURATION and DYNAMIC, and only when
            // the server supplied a non-null array.
            render(renderer, dumpServices);
        }

        renderer.endSubGroup();
    }

    private static void render(IDumpRenderer renderer, IDumpWebapp webapp)
    {
        // Writes a group named by the webapp, holding its numeric ID as text, its CUID and its log
        // level.
        renderer.startSubGroup(Strict.WEB_APP, webapp.getName(), true);
        renderer.writeEntry(Strict.ID, Friendly.ID, String.valueOf(webapp.getID()));
        renderer.writeEntry(Strict.CUID, Friendly.CUID, webapp.getCUID());
        renderer.writeEntry(Strict.LOG_LEVEL, Friendly.LOG_LEVEL, webapp.getLogLevel());
        renderer.endSubGroup();
    }

    private static void render(IDumpRenderer renderer, List<IDumpLicenseKeyInfo> licenseKeys) {
        renderer.startSubGroup(Strict.PRODUCT_AUTH, Friendly.PRODUCT_AUTH, true);
        // The count is the list size; an empty list gives a count of "0" and no license groups.
        renderer.writeEntry(Strict.NUM_LICENSE, Friendly.NUM_LICENSE, String.valueOf(licenseKeys.size()));
        for (int i=0; i < licenseKeys.size(); i++) {
            render(renderer, licenseKeys.get(i));
        }
        renderer.endSubGroup();
    }

    private static void render(IDumpRenderer renderer, IDumpLicenseKeyInfo licenseKey) {
        renderer.startSubGroup(Strict.LICENSE_INFO, Friendly.LICENSE_INFO, true);
        renderer.writeEntry(Strict.LICENSE_KEY, Friendly.LICENSE_KEY, licenseKey.getLicenseKey());
        renderer.writeEntry(Strict.LICENSE_KEY_COUNT, Friendly.LICENSE_KEY_COUNT, String.valueOf(licenseKey.getLicenseCount()));
        renderer.writeEntry(Strict.LICENSE_KEY_TYPE, Friendly.LICENSE_KEY_TYPE, String.valueOf(licenseKey.getLicenseType()));
        renderer.writeEntry(Strict.LICENSE_PRODUCT_VERSION, Friendly.LICENSE_PRODUCT_VERSION, String.valueOf(licenseKey.getProductVersion()));
        // The expiry date is formatted with toLocaleString, so its text depends on the JVM's
        // default locale.
        renderer.writeEntry(Strict.LICENSE_KEY_EXPIRY_DATE, Friendly.LICENSE_KEY_EXPIRY_DATE, licenseKey.getExpiryDate().toLocaleString());
        renderer.endSubGroup();
    }

    // the dynamic scope also renders configuration, version and misc info
    private static boolean shouldRenderConfig(Scope s)
    {
        // VERSION is the only scope that omits the command line, the configurable metrics and the
        // hosted services.
        return s == Scope.ALL || s == Scope.CONFIGURATION || s == Scope.DYNAMIC;
    }

    private static boolean shouldRenderVersion(Scope s)
    {
        // Every scope except CONFIGURATION writes the version.
        return s == Scope.ALL || s == Scope.VERSION || s == Scope.DYNAMIC;
    }

    private static boolean shouldRenderMisc(Scope s)
    {
        // Decides the PID, kind, running and enabled entries, and whether the full set of metric
        // interfaces is used.
        return (s == Scope.ALL) || (s == Scope.DYNAMIC);
    }

    private static boolean shouldRenderDynamic(Scope s)
    {
        // Only DYNAMIC turns on the MetricsVisibleDef filtering of interfaces and metrics.
        return (s == Scope.DYNAMIC);
    }

    // should a metrics to be rendered or not?
    private static boolean shouldRenderMetric(String serverName, String interfaceName, String metricName) throws Exception
    {
        // Returns false for any metric that MetricsVisibleDef lists for this server and interface,
        // so a listed metric is hidden. Lookup exceptions pass to the caller, which prints them.
        return !MetricsVisibleDef.hasElement(serverName, interfaceName, metricName);
    }

    // should an interface to be rendered or not?
    private static boolean shouldRenderInterface(String serverName, String interfaceName) throws Exception
    {
        // Returns false for a listed server and interface pair, so the whole interface is hidden.
        // Lookup exceptions pass to the caller.
        return !MetricsVisibleDef.hasElement(serverName, interfaceName);
    }
}
