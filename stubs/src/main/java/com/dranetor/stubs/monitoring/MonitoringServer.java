// In-memory stand-in for the server side of the monitoring web service "MON.MonitoringService" (the monitoring
// agent hosted by the processing server), one per endpoint. It reads what MonitoringServiceStub sends (region token
// and serialized request), answers MBean server calls from the platform MBean server and keeps watches, their
// state history, alerts, probe data and subscription counts in memory. Nothing is contacted over a network.
// History answers are the recorded samples in the time range; averaging periods, day offsets and the rating and
// watch-name sort orders are not applied. Topology hierarchies are not fed to it, so it knows none.
package com.dranetor.stubs.monitoring;

import com.torvevia.sdk.monitoring.exception.MonitoringConsts;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal.*;
import com.torvevia.sdk.monitoring.topology.TopologyNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.apache.axis2.databinding.types.HexBinary;

public final class MonitoringServer {
    private static final Map<String, MonitoringServer> SERVERS = new HashMap<>();
    // trend table metric names
    static final String RTT = "RoundTripTime";
    static final String RESULT = "Result";
    static final String STATE = "State";

    private final String m_host;
    private final String m_cluster;
    private final MBeanServer m_mbeanServer = ManagementFactory.getPlatformMBeanServer();
    private boolean m_enabled = true;
    // watch CUID -> field name -> value
    private final Map<String, Map<String, Object>> m_watches = new LinkedHashMap<>();
    // "entity/metric" -> time -> values
    private final Map<String, TreeMap<Long, Object[]>> m_trends = new HashMap<>();
    // {subscription CUID, time}
    private final List<Object[]> m_breaches = new ArrayList<>();
    // {subscription CUID, time, delivery type}
    private final List<Object[]> m_deliveries = new ArrayList<>();
    // alert rows: {id, watch CUID, watch name, state, time, read, confirmed, cause, action, confirmed by}
    private final List<Object[]> m_alerts = new ArrayList<>();
    private int m_alertIds;
    private long m_clock;

    private MonitoringServer(String endpoint) {
        URI uri = URI.create(endpoint);
        m_cluster = uri.getAuthority() != null ? uri.getAuthority() : endpoint;
        m_host = uri.getHost() != null ? uri.getHost() : "localhost";
    }

    /** The server of this endpoint (e.g. "local://cms1/MON.MonitoringService"); made on first use. */
    public static synchronized MonitoringServer forEndpoint(String endpoint) {
        return SERVERS.computeIfAbsent(endpoint, MonitoringServer::new);
    }

    public synchronized MonitoringServiceStub.Response execute(MonitoringServiceStub.Request request) {
        MonitoringServiceStub.Response response = new MonitoringServiceStub.Response();
        try {
            byte[] bytes = request.getRequest().getBytes();
            Object result = answer(request.getID(), bytes.length == 0 ? null : read(bytes));
            response.setResponse(new HexBinary(write(result)));
            response.setStatus(true);
        } catch (Throwable t) {
            Throwable cause = t instanceof InvocationTargetException ? t.getCause() : t;
            Exception e = cause instanceof Exception ? (Exception) cause : new Exception(cause.toString());
            byte[] bytes;
            try {
                bytes = write(e);
            } catch (IOException notSerializable) {
                bytes = writeQuietly(new Exception(e.toString()));
            }
            response.setResponse(new HexBinary(bytes));
            response.setStatus(false);
        }
        return response;
    }

    private Object answer(int token, Object request) throws Exception {
        switch (token) {
            case MonitoringConsts.GET_MONITORING_AGENT_ENDPOINT: {
                GetJmxEndpointResponse r = new GetJmxEndpointResponse();
                r.setJmxEndpoint("service:jmx:rmi://" + m_host + "/jndi/rmi://" + m_host + "/" + m_cluster);
                return r;
            }
            case MonitoringConsts.COMMIT_PROBE_ID: {
                CommitProbeDataRequest r = (CommitProbeDataRequest) request;
                trend(r.getProbeCUID(), RTT).put(r.getTime(), new Object[] {r.getRoundTripTime()});
                trend(r.getProbeCUID(), RESULT).put(r.getTime(), new Object[] {r.getResult()});
                return null;
            }
            case MonitoringConsts.GET_EVENT_ID: {
                GetManagedEntityStateHistoryRequest r = (GetManagedEntityStateHistoryRequest) request;
                Map<Long, Object[]> history = range(r.getManagedEntityStatusCUID(), STATE, r.getStartTime(), r.getEndTime());
                if (r.getState() != null) {
                    history.values().removeIf(v -> !r.getState().equals(v[0]));
                }
                return history(history);
            }
            case MonitoringConsts.GET_METRIC_ID: {
                GetMetricHistoryRequest r = (GetMetricHistoryRequest) request;
                return history(range(r.getManagedEntityCUID(), r.getMetricName(), r.getStartTime(), r.getEndTime()));
            }
            case MonitoringConsts.GET_PROBE_ROUNDTRIP_ID: {
                GetProbeRTTHistoryRequest r = (GetProbeRTTHistoryRequest) request;
                return history(range(r.getProbeCUID(), RTT, r.getStartTime(), r.getEndTime()));
            }
            case MonitoringConsts.GET_PROBE_RESULT_ID: {
                GetProbeResultHistoryRequest r = (GetProbeResultHistoryRequest) request;
                return history(range(r.getProbeCUID(), RESULT, r.getStartTime(), r.getEndTime()));
            }
            case MonitoringConsts.COMMIT_SUBSCRIPTION_BREACH_ID: {
                CommitSubscriptionBreachRequest r = (CommitSubscriptionBreachRequest) request;
                m_breaches.add(new Object[] {r.getSubscriptionCUID(), r.getTime()});
                return null;
            }
            case MonitoringConsts.COMMIT_SUBSCRIPTION_DELIVERED_ID: {
                CommitDeliveredAlertRequest r = (CommitDeliveredAlertRequest) request;
                m_deliveries.add(new Object[] {r.getSubscriptionCUID(), r.getTime(), r.getDeliveryType()});
                return null;
            }
            case MonitoringConsts.GET_SUBSCRIPTION_BREACH_COUNT_ID: {
                GetSubscriptionBreachCountRequest r = (GetSubscriptionBreachCountRequest) request;
                return count(m_breaches, r.getSubscriptionCUID(), r.getStartTime(), null);
            }
            case MonitoringConsts.GET_SUBSCRIPTION_DELIVERY_COUNT_ID: {
                GetSubscriptionDeliveryCountRequest r = (GetSubscriptionDeliveryCountRequest) request;
                return count(m_deliveries, r.getSubscriptionCUID(), r.getStartTime(), r.getDeliveryType());
            }
            case MonitoringConsts.REMOVE_MANAGED_ENTITY_STATE_HISTORY_ID:
                m_trends.remove(((RemoveManagedEntityStateHistoryRequest) request).getManagedEntityStatusCuid() + "/" + STATE);
                return null;
            case MonitoringConsts.CREATE_MANAGED_ENTITY_STATUS_ID: {
                CreateManagedEntityStatusRequest r = (CreateManagedEntityStatusRequest) request;
                Map<String, Object> watch = new HashMap<>();
                m_watches.put(r.getUname(), watch);
                watch.put("Name", r.getManagedEntityStatusName());
                watch.put("Description", r.getManagedEntityStatusDescription());
                watch.put("RedCondition", r.getRedCondition());
                watch.put("AmberCondition", r.getAmberCondition());
                watch.put("DeliverySpecificationAmber", r.getDeliverySpecificationAmber());
                watch.put("DeliverySpecificationRed", r.getDeliverySpecificationRed());
                watch.put("AmberThrottlingCondition1", r.getThrottlingConditionAmber1());
                watch.put("AmberThrottlingCondition2", r.getThrottlingConditionAmber2());
                watch.put("RedThrottlingCondition1", r.getThrottlingConditionRed1());
                watch.put("RedThrottlingCondition2", r.getThrottlingConditionRed2());
                watch.put("TrendingEnabled", r.getTrendingEnabled());
                watch.put("ManagedEntityName", r.getManagedEntityName());
                watch.put("Enabled", Boolean.TRUE);
                setState(r.getUname(), watch, r.getCurrentManagedEntityState());
                return null;
            }
            case MonitoringConsts.MODIFY_MANAGED_ENTITY_STATUS_ID: {
                ModifyManagedEntityStatusRequest r = (ModifyManagedEntityStatusRequest) request;
                Map<String, Object> watch = watch(r.getUname());
                watch.put("Name", r.getManagedEntityStatusName());
                watch.put("Description", r.getManagedEntityStatusDescription());
                watch.put("RedCondition", r.getRedCondition());
                watch.put("AmberCondition", r.getAmberCondition());
                watch.put("DeliverySpecificationAmber", r.getDeliverySpecificationAmber());
                watch.put("DeliverySpecificationRed", r.getDeliverySpecificationRed());
                watch.put("AmberThrottlingCondition1", r.getThrottlingConditionAmber1());
                watch.put("AmberThrottlingCondition2", r.getThrottlingConditionAmber2());
                watch.put("RedThrottlingCondition1", r.getThrottlingConditionRed1());
                watch.put("RedThrottlingCondition2", r.getThrottlingConditionRed2());
                watch.put("TrendingEnabled", r.getTrendingEnabled());
                watch.put("ManagedEntityName", r.getManagedEntityName());
                watch.put("IsDefaultWatch", r.getIsDefaultWatch());
                setState(r.getUname(), watch, r.getCurrentManagedEntityState());
                return null;
            }
            case MonitoringConsts.MODIFYAMBERCONDITIONID: {
                ModifyAmberConditionRequest r = (ModifyAmberConditionRequest) request;
                watch(r.getManagedEntityStatusName()).put("AmberCondition", r.getAmberCondition());
                return null;
            }
            case MonitoringConsts.MODIFYREDCONDITIONID: {
                ModifyRedConditionRequest r = (ModifyRedConditionRequest) request;
                watch(r.getManagedEntityStatusName()).put("RedCondition", r.getRedCondition());
                return null;
            }
            case MonitoringConsts.MODIFYREDTHROTTLINGCONDITIONID: {
                ModifyRedThrottlingRequest r = (ModifyRedThrottlingRequest) request;
                Map<String, Object> watch = watch(r.getManagedEntityStatusName());
                putIfSet(watch, "RedThrottlingCondition1", r.getRedThrottlingCondition1());
                putIfSet(watch, "RedThrottlingCondition2", r.getRedThrottlingCondition2());
                return null;
            }
            case MonitoringConsts.MODIFYAMBERTHROTTLINGCONDITIONID: {
                ModifyAmberThrottlingRequest r = (ModifyAmberThrottlingRequest) request;
                Map<String, Object> watch = watch(r.getManagedEntityStatusName());
                putIfSet(watch, "AmberThrottlingCondition1", r.getAmberThrottlingCondition1());
                putIfSet(watch, "AmberThrottlingCondition2", r.getAmberThrottlingCondition2());
                return null;
            }
            case MonitoringConsts.REMOVE_MANAGED_ENTITY_STATUS_REQUEST_ID: {
                String cuid = ((RemoveManagedEntityStatusRequest) request).getManagedEntityStatusName();
                watch(cuid);
                m_watches.remove(cuid);
                m_alerts.removeIf(a -> cuid.equals(a[1]));
                return null;
            }
            case MonitoringConsts.SET_TRENDING_ID: {
                TrendingEnabledRequest r = (TrendingEnabledRequest) request;
                watch(r.getManagedEntityStatusName()).put("TrendingEnabled", r.getTrendingEnabled());
                return null;
            }
            case MonitoringConsts.ENABLE_ME_STATUS_ID:
            case MonitoringConsts.DISABLE_ME_STATUS_ID:
                watch(((MEStatusStateChangeRequest) request).getMeStatusCuid()).put("Enabled", token == MonitoringConsts.ENABLE_ME_STATUS_ID);
                return null;
            case MonitoringConsts.INVOKE_MBEAN_SERVER_ID:
                return invokeMBeanServer((MBeanServerInvokeRequest) request);
            case MonitoringConsts.SET_APP_ID:
                m_enabled = Boolean.TRUE.equals(((ApplicationEnabledRequest) request).getApplicationEnabled());
                return null;
            case MonitoringConsts.GET_SERVER_DETAILS: {
                GetObjectResponse r = new GetObjectResponse();
                r.setObject(serverDescription());
                return r;
            }
            case MonitoringConsts.CHECK_SERVICE_STATUS_ID:
                return m_enabled;
            case MonitoringConsts.GET_RECENT_ALERTS_ID: {
                GetRecentAlertsResponse r = new GetRecentAlertsResponse();
                r.setRecentAlerts(alerts(null, null, -1));
                return r;
            }
            case MonitoringConsts.GET_ALERTS_FOR_WATCH_ID: {
                GetAlertsForWatchRequest q = (GetAlertsForWatchRequest) request;
                Vector<Object[]> alerts = alerts(q.getShowAlertsFrom(), q.getFilter(),
                        q.getTimeOrder() == null ? -1 : q.getTimeOrder());
                int from = Math.max(0, (q.getPageNumber() - 1) * q.getPageSize());
                int to = q.getPageSize() > 0 ? Math.min(alerts.size(), from + q.getPageSize()) : alerts.size();
                GetAlertsForWatchResponse r = new GetAlertsForWatchResponse();
                r.setAlerts(from >= to ? new Object[0] : alerts.subList(from, to).toArray());
                return r;
            }
            case MonitoringConsts.GET_WATCHES_WITH_ALERTS_COUNT_ID: {
                Map<String, Object[]> perWatch = new LinkedHashMap<>();
                for (Object[] alert : m_alerts) {
                    Object[] row = perWatch.computeIfAbsent((String) alert[1], c -> new Object[] {c, alert[2], 0});
                    row[2] = (Integer) row[2] + 1;
                }
                GetWatchesWithAlertsCountResponse r = new GetWatchesWithAlertsCountResponse();
                r.setWatchesWithAlertsCount(new Vector<>(perWatch.values()));
                return r;
            }
            case MonitoringConsts.SET_ALERT_MARKED_AS_READ_ID: {
                SetMarkedAsReadRequest q = (SetMarkedAsReadRequest) request;
                Object[] alert = alert(q.getAlertId(), q.getWatchName());
                alert[5] = Boolean.TRUE;
                SetMarkedAsReadResponse r = new SetMarkedAsReadResponse();
                r.setResult(alert.clone());
                return r;
            }
            case MonitoringConsts.SET_ALERT_CONFIRMED_ID: {
                SetAlertConfirmedRequest q = (SetAlertConfirmedRequest) request;
                Object[] alert = alert(q.getAlertId(), q.getWatchName());
                alert[5] = Boolean.TRUE;
                alert[6] = Boolean.TRUE;
                alert[7] = q.getCause();
                alert[8] = q.getAction();
                alert[9] = q.getUserName();
                SetAlertConfirmedResponse r = new SetAlertConfirmedResponse();
                r.setResult(alert.clone());
                return r;
            }
            case MonitoringConsts.DELETE_ALERT_ID: {
                DeleteAlertRequest q = (DeleteAlertRequest) request;
                for (Map.Entry<String, Vector<String>> e : q.getMap().entrySet()) {
                    m_alerts.removeIf(a -> a[1].equals(e.getKey()) && e.getValue().contains(String.valueOf(a[0])));
                }
                DeleteAlertResponse r = new DeleteAlertResponse();
                r.setResult(alerts(null, null, -1));
                return r;
            }
            case MonitoringConsts.GET_TOTAL_NUMBER_ALERT_PAGES_ID: {
                GetTotalNumberOfPagesRequest q = (GetTotalNumberOfPagesRequest) request;
                int size = alerts(q.getShowAlertsFrom(), q.getFilter(), -1).size();
                int pageSize = q.getPageSize() == null || q.getPageSize() <= 0 ? Math.max(size, 1) : q.getPageSize();
                GetTotalNumberOfPagesResponse r = new GetTotalNumberOfPagesResponse();
                r.setTotalNumberofPages((size + pageSize - 1) / pageSize);
                return r;
            }
            case MonitoringConsts.RUN_DB_BKUP_NOW_ID:
            case MonitoringConsts.RUN_REFRESH_NOW_ID:
            case MonitoringConsts.RUN_DB_DUMP_NOW_ID:
                return null;
            case MonitoringConsts.GET_TOPOLOGY_NODES: {
                GetTopologyNodesResponse r = new GetTopologyNodesResponse();
                r.setNodesMap(new HashMap<TopologyNode, ArrayList<TopologyNode>>());
                return r;
            }
            case MonitoringConsts.ENUMERATE_TOPOLOGY_CUIDS: {
                GetAllTopologyCuidsResponse r = new GetAllTopologyCuidsResponse();
                r.setHierarchiesRoots(new ArrayList<TopologyNode>());
                return r;
            }
            case MonitoringConsts.GET_WATCH_FOR_TOPOLOGY_NODE: {
                GetWatchForTopologyNodeRequest q = (GetWatchForTopologyNodeRequest) request;
                GetWatchForTopologyNodeResponse r = new GetWatchForTopologyNodeResponse();
                for (Map.Entry<String, Map<String, Object>> e : m_watches.entrySet()) {
                    if (q.getManagedEntityCuid() != null && q.getManagedEntityCuid().equals(e.getValue().get("ManagedEntityName"))) {
                        r.setWatchCuid(e.getKey());
                    }
                }
                return r;
            }
            case MonitoringConsts.RE_REGISTER_MBEAN_ID: {
                String name = ((ReRegisterMbeanRequest) request).getMbeanName();
                for (ObjectName registered : m_mbeanServer.queryNames(null, null)) {
                    if (name != null && name.equals(registered.getKeyProperty("name"))) {
                        return null;
                    }
                }
                throw new IllegalArgumentException("No MBean named " + name);
            }
            default:
                throw new UnsupportedOperationException("Unknown monitoring service request " + token);
        }
    }

    /** Calls the MBeanServerConnection method of that name whose parameters take the arguments. */
    private MBeanServerInvokeResponse invokeMBeanServer(MBeanServerInvokeRequest request) throws Exception {
        Object[] params = request.getParams() == null ? new Object[0] : request.getParams();
        for (Method method : MBeanServerConnection.class.getMethods()) {
            if (method.getName().equals(request.getMethodName()) && accepts(method.getParameterTypes(), params)) {
                MBeanServerInvokeResponse response = new MBeanServerInvokeResponse();
                response.setResponse(method.invoke(m_mbeanServer, params));
                return response;
            }
        }
        throw new NoSuchMethodException("MBeanServerConnection." + request.getMethodName() + " with " + params.length
                + " arguments");
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !(types[i].isPrimitive() || types[i].isInstance(args[i]))) {
                return false;
            }
        }
        return true;
    }

    /** MBean name (its "name" key) -> {type} of every registered MBean with both keys. */
    private Map<String, String[]> serverDescription() {
        Map<String, String[]> description = new HashMap<>();
        for (ObjectName name : m_mbeanServer.queryNames(null, null)) {
            if (name.getKeyProperty("name") != null && name.getKeyProperty("type") != null) {
                description.put(name.getKeyProperty("name"), new String[] {name.getKeyProperty("type")});
            }
        }
        return description;
    }

    private Map<String, Object> watch(String cuid) {
        Map<String, Object> watch = m_watches.get(cuid);
        if (watch == null) {
            throw new IllegalArgumentException("No managed entity status " + cuid);
        }
        return watch;
    }

    /** Records the state in the watch's history; a change to a state other than the first raises an alert. */
    private void setState(String cuid, Map<String, Object> watch, String state) {
        Object old = watch.put("State", state);
        long now = now();
        trend(cuid, STATE).put(now, new Object[] {state});
        if (old != null && !old.equals(state)) {
            m_alerts.add(new Object[] {++m_alertIds, cuid, watch.get("Name"), state, now, Boolean.FALSE, Boolean.FALSE,
                    null, null, null});
        }
    }

    /** Alert rows of a watch (all when null) whose watch name contains filter, by time (order 1 oldest first). */
    private Vector<Object[]> alerts(String watchCuid, String filter, int timeOrder) {
        Vector<Object[]> alerts = new Vector<>();
        for (Object[] alert : m_alerts) {
            if ((watchCuid == null || watchCuid.isEmpty() || watchCuid.equals(alert[1]))
                    && (filter == null || String.valueOf(alert[2]).contains(filter))) {
                alerts.add(alert.clone());
            }
        }
        Comparator<Object[]> byTime = Comparator.comparing(a -> (Long) a[4]);
        alerts.sort(timeOrder == 1 ? byTime : byTime.reversed());
        return alerts;
    }

    private Object[] alert(int id, String watchCuid) {
        for (Object[] alert : m_alerts) {
            if ((Integer) alert[0] == id && (watchCuid == null || watchCuid.equals(alert[1]))) {
                return alert;
            }
        }
        throw new IllegalArgumentException("No alert " + id + " for watch " + watchCuid);
    }

    private TreeMap<Long, Object[]> trend(String entity, String metric) {
        return m_trends.computeIfAbsent(entity + "/" + metric, k -> new TreeMap<>());
    }

    private Map<Long, Object[]> range(String entity, String metric, long start, long end) {
        TreeMap<Long, Object[]> trend = m_trends.get(entity + "/" + metric);
        return trend == null || start > end ? new TreeMap<>() : new TreeMap<>(trend.subMap(start, true, end, true));
    }

    private static GetHistoryResponse history(Map<Long, Object[]> history) {
        GetHistoryResponse response = new GetHistoryResponse();
        response.setHistory(history);
        return response;
    }

    private static GetCountResponse count(List<Object[]> rows, String cuid, long start, Integer type) {
        int n = 0;
        for (Object[] row : rows) {
            if (row[0].equals(cuid) && (Long) row[1] >= start && (type == null || type.equals(row[2]))) {
                n++;
            }
        }
        GetCountResponse response = new GetCountResponse();
        response.setCount(n);
        return response;
    }

    private static void putIfSet(Map<String, Object> watch, String key, String value) {
        if (value != null) {
            watch.put(key, value);
        }
    }

    /** Wall-clock time, kept increasing so that two records never share a time key. */
    private long now() {
        m_clock = Math.max(m_clock + 1, System.currentTimeMillis());
        return m_clock;
    }

    private static Object read(byte[] bytes) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }

    private static byte[] write(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        return bytes.toByteArray();
    }

    private static byte[] writeQuietly(Exception e) {
        try {
            return write(e);
        } catch (IOException impossible) {
            return new byte[0];
        }
    }
}
