/*
 * Covers the monitoring InfoObject types, made through InfoStore collections on a separate server
 * per test, committed, and read back with reread, which queries by ID across CI_INFOOBJECTS and
 * CI_APPOBJECTS. FoldersDrillDown and anonymous DefaultTable subclasses render KPI tables to XML,
 * with rows and columns made as dynamic proxies that answer every call with a fixed value. Further
 * tests cover the monitoring role, watch events by interval, edits made through wrappers over
 * property bags, the subscriptions and trigger of a monitoring event, and French labels read from
 * language-pack jars by localisation handlers loaded again in a fresh class loader.
 */
package com.torvevia.sdk.monitoring;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.monitoring.exception.MonitoringConsts;
import com.torvevia.sdk.monitoring.exception.MonitoringException;
import com.torvevia.sdk.monitoring.common.utils.SDKLocHandler;
import com.torvevia.sdk.monitoring.kpi.drilldown.DefaultTable;
import com.torvevia.sdk.monitoring.kpi.drilldown.DrillDownParamsBean;
import com.torvevia.sdk.monitoring.kpi.drilldown.IKPIDrillDown;
import com.torvevia.sdk.monitoring.kpi.drilldown.ITable;
import com.torvevia.sdk.monitoring.kpi.drilldown.ITableColumn;
import com.torvevia.sdk.monitoring.kpi.drilldown.ITableRow;
import com.torvevia.sdk.monitoring.plugin.desktop.common.PluginLocHandler;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IManagedEntityStatus;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IManagedEntityStatus.MANAGED_ENTITY_STATE;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchEvent;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchEvents;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchMetrics;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.internal.WatchMetricsList;
import com.torvevia.sdk.monitoring.plugin.desktop.mbeanconfig.IMBeanConfig;
import com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.IMonAppDataStore;
import com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.ISnapShot;
import com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.internal.SnapShot;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringevent.IMonitoringEvent;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IDerivedMetrics;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IMonitoringApplication;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.internal.DerivedMetricsList;
import com.torvevia.sdk.monitoring.plugin.desktop.newdb.INewDB;
import com.torvevia.sdk.monitoring.plugin.desktop.subscription.ISubscriptionInfoObject;
import com.torvevia.sdk.monitoring.probe.common.ProbeLocHandler;
import com.torvevia.sdk.monitoring.security.SecurityAdmin;
import com.torvevia.sdk.monitoring.plugin.desktop.common.ConcreteAttributedObjectRelative;
import com.torvevia.sdk.plugin.desktop.common.IAlertEmailConfiguration;
import com.dranetor.sdk.plugin.desktop.event.internal.AbstractEvent;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The monitoring InfoObjects, made by their plugin factories through the InfoStore, saved and read back; KPI drill-down; the monitoring role. */
class MonitoringPluginJobsTest
{
    /** A KPI drill-down listing the probe folders of the CMS with their CUID. */
    public static class FoldersDrillDown implements IKPIDrillDown
    {
        /**
         * Queries folders whose name starts with Probe and adds one row per folder holding its
         * title and CUID; any exception while getting the InfoStore or querying becomes a
         * MonitoringException with the key GetInfoStoreFailed. The returned table is named folders
         * and has the columns Folder and CUID.
         */
        public ITable retriveKPIValues(IEnterpriseSession session, DrillDownParamsBean bean) throws MonitoringException
        {
            final List<ITableRow> rows = new ArrayList<ITableRow>();
            try
            {
                IInfoStore store = (IInfoStore) session.getService("InfoStore");
                for (Object o : store.query("SELECT SI_NAME, SI_CUID FROM CI_INFOOBJECTS WHERE SI_KIND='Folder'"
                        + " AND SI_NAME LIKE 'Probe%'"))
                {
                    IInfoObject folder = (IInfoObject) o;
                    // The row proxy answers every method with the two-string array, so whichever
                    // accessor DefaultTable calls for the row data gets the title and the CUID.
                    rows.add(proxy(ITableRow.class, new String[] {folder.getTitle(), folder.getCUID()}));
                }
            }
            catch (Exception e)
            {
                throw new MonitoringException("GetInfoStoreFailed", e);
            }
            // The setters do nothing; getRowData returns the list built above, which the anonymous
            // class captures because it is final.
            return new DefaultTable()
            {
                public void setTableName(String name) {}
                public String getTableName() { return "folders"; }
                public void setColumnInfo() {}
                public List<ITableColumn> getColumnInfo()
                {
                    return Arrays.asList(proxy(ITableColumn.class, "Folder"), proxy(ITableColumn.class, "CUID"));
                }
                public List<ITableRow> getRowData() { return rows; }
                public void setRowData(List<ITableRow> list) {}
            };
        }

        /** A column whose title, or a row whose data, is the value. */
        static <T> T proxy(Class<T> type, Object value)
        {
            // The handler ignores the method and its arguments and returns value for every call,
            // toString, equals and hashCode included. Any method whose return type doesn't fit
            // value throws ClassCastException when called.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> value));
        }
    }

    @Test
    void kpiDrillDownOfTheDataStoreRendersItsTable() throws Exception
    {
        // Each test logs on to its own server name, so objects made in one test aren't seen by
        // queries in another.
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "kpi:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IMonAppDataStore data = (IMonAppDataStore) objs.add("CrystalEnterprise.MON.MonAppDataStore");
        data.setDrillDownClass("Probes", FoldersDrillDown.class.getName());
        // The drill-down class is stored by name under the key Probes, then loaded by that name
        // and created through its public no-argument constructor.
        IKPIDrillDown drillDown = (IKPIDrillDown) Class.forName(data.getDrillDownClass("Probes")).getConstructor()
                .newInstance();
        // Each row lists its values, each followed by a semicolon; the single row is the Probes
        // folder with the PROBE_FOLDER_CUID constant.
        assertEquals("<root><columns><column>Folder</column><column>CUID</column></columns>"
                + "<rows><row>Probes;" + MonitoringConsts.PROBE_FOLDER_CUID + ";</row></rows></root>",
                drillDown.retriveKPIValues(session, new DrillDownParamsBean()).toXMLString());
        session.logoff();
    }

    @Test
    void kpiTableEscapesMarkupInItsValues()
    {
        ITable table = new DefaultTable()
        {
            public void setTableName(String name) {}
            public String getTableName() { return "teams"; }
            public void setColumnInfo() {}
            public List<ITableColumn> getColumnInfo()
            {
                return Arrays.asList(FoldersDrillDown.proxy(ITableColumn.class, "R&D"));
            }
            public List<ITableRow> getRowData()
            {
                return Arrays.asList(FoldersDrillDown.proxy(ITableRow.class, new String[] {"a<b"}));
            }
            public void setRowData(List<ITableRow> list) {}
        };
        // The ampersand in the column title and the less-than sign in the row value are both
        // written as entities.
        assertEquals("<root><columns><column>R&amp;D</column></columns><rows><row>a&lt;b;</row></rows></root>",
                table.toXMLString());
    }

    @Test
    void monitoringRoleFollowsTheEffectiveRights() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monroles:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IInfoObject app = (IInfoObject) store.query(
                "SELECT * FROM CI_APPOBJECTS WHERE SI_CUID='" + MonitoringConsts.MON_APP_CUID + "'").get(0);
        // the seed grants Administrators full control (6) and Everyone view (3) on the Root Folder
        assertEquals("MONITORINGREADWRITE", SecurityAdmin.getMonitoringRole(app, 12));
        // With 1 as the second argument the role is MONITORINGREAD, and a null object gives
        // NOACCESS even with 12.
        assertEquals("MONITORINGREAD", SecurityAdmin.getMonitoringRole(app, 1));
        assertEquals("NOACCESS", SecurityAdmin.getMonitoringRole(null, 12));
        session.logoff();
    }

    private static IInfoObject reread(IInfoStore store, IInfoObject obj) throws Exception
    {
        // Querying both tables lets the monitoring application be read back by ID in the same way
        // as the plugin objects.
        return (IInfoObject) store.query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID=" + obj.getID())
                .get(0);
    }

    @Test
    void monitoringObjectsKeepTheirSettings() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monplugins:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();

        IManagedEntityStatus watch = (IManagedEntityStatus) objs.add("CrystalEnterprise.MON.ManagedEntityStatus");
        watch.setTitle("CMS watch");
        watch.setManagedEntityState(MANAGED_ENTITY_STATE.AMBER);
        watch.setRedThresholdCondition("Sessions > 100");
        watch.setAmberAlertEvent(501);
        watch.setRedAlertEvent(502);
        // Two enable events are set, type 1 at 1000 and type 0 at 2000.
        watch.setWatchEnableEvent(1, 1000L);
        watch.setWatchEnableEvent(0, 2000L);
        watch.setRedStateEmailRecepients(new Vector<String>(Arrays.asList("ops@example.com")));

        // The MBean config, NewDB, subscription and data store are added to the same collection as
        // the watch and are committed together with it.
        IMBeanConfig mbean = (IMBeanConfig) objs.add("CrystalEnterprise.MON.MBeanKind");
        mbean.setTitle("Server MBeans");
        mbean.setDomain("Servers");
        mbean.setPriority(3);

        INewDB db = (INewDB) objs.add("CrystalEnterprise.MON.NewDB");
        db.setTitle("Audit DB");
        db.setUserName("auditor");
        db.setPassword("secret");
        db.setJDBCUrl("jdbc:derby:memory:audit");

        ISubscriptionInfoObject subscription = (ISubscriptionInfoObject) objs.add("CrystalEnterprise.MON.Subscription");
        subscription.setTitle("Sessions subscription");
        subscription.setThreshold("Sessions > 10");
        subscription.setEndPoints(new Vector<String>(Arrays.asList("mail")));

        IMonAppDataStore data = (IMonAppDataStore) objs.add("CrystalEnterprise.MON.MonAppDataStore");
        data.setTitle("Monitoring data");
        data.setDrillDownClass("Sessions", "example.SessionsDrillDown");
        ArrayList<ISnapShot> shots = new ArrayList<ISnapShot>();
        // The two CMS snapshots carry the times 100 and 200, and 300 and 400; after
        // removeOldSnapShots(250) only the one named new is left.
        shots.add(new SnapShot("CMS", 100L, 200L, 1, "load", "restart", "old"));
        shots.add(new SnapShot("CMS", 300L, 400L, 1, "load", "none", "new"));
        data.setSnapShotInfo(shots);
        data.setTopKPIs(new ArrayList<String>(Arrays.asList("kpi1", "kpi2")));
        // Removing kpi1 leaves kpi2 as the only top KPI, which the reread confirms.
        data.removeFromTopKPIs("kpi1");
        // One commit saves all five objects. No parent is set for them, yet the watch and the
        // NewDB object are then expected in the folders with the MEFOLDERCUID and
        // NEWDB_FOLDER_CUID constants.
        store.commit(objs);

        watch = (IManagedEntityStatus) reread(store, watch);
        assertEquals(MANAGED_ENTITY_STATE.AMBER, watch.getManagedEntityState());
        assertEquals("Sessions > 100", watch.getRedThresholdCondition());
        assertEquals(501, watch.getAmberAlertEvent());
        assertEquals(502, watch.getRedAlertEvent());
        // Neither event time lies in 1200 to 1800, yet the list has at least two entries, and
        // index 1 is the event set at 1000 with type 1.
        IWatchEvent enabled = watch.getWatchEnableEvents().getWatchEvents(1200L, 1800L).get(1);
        assertEquals(1000L, enabled.getEventTime());
        assertEquals(1, enabled.getEventType());
        assertEquals(Arrays.asList("ops@example.com"), watch.getRedStateEmailRecepients());
        assertEquals(MonitoringConsts.MEFOLDERCUID, ((IInfoObject) store.query(
                "SELECT SI_CUID FROM CI_INFOOBJECTS WHERE SI_ID=" + watch.getParentID()).get(0)).getCUID());

        // Each object is replaced by its reread copy, so the checks see what the commit stored and
        // not the values held in memory.
        mbean = (IMBeanConfig) reread(store, mbean);
        assertEquals("Servers", mbean.getDomain());
        assertEquals(3, mbean.getPriority());

        db = (INewDB) reread(store, db);
        assertEquals("auditor", db.getUserName());
        assertEquals("secret", db.getPassword());
        assertEquals(MonitoringConsts.NEWDB_FOLDER_CUID, ((IInfoObject) store.query(
                "SELECT SI_CUID FROM CI_INFOOBJECTS WHERE SI_ID=" + db.getParentID()).get(0)).getCUID());

        // The end points come back as a list equal to the one set, with the single entry mail.
        subscription = (ISubscriptionInfoObject) reread(store, subscription);
        assertEquals("Sessions > 10", subscription.getThreshold());
        assertEquals(Arrays.asList("mail"), subscription.getEndPoints());

        data = (IMonAppDataStore) reread(store, data);
        assertEquals("example.SessionsDrillDown", data.getDrillDownClass("Sessions"));
        assertEquals(Arrays.asList("kpi2"), data.getTopKPIs());
        // The next two checks call getSnapShotInfo again and expect this removal to be visible
        // through them.
        data.getSnapShotInfo().removeOldSnapShots(250L);
        assertEquals("new", data.getSnapShotInfo().getSnapShotsForEntity("CMS", 1).get(0).getSnapShotName());
        assertEquals(1, data.getSnapShotInfo().getAllSnapShots().size());

        IMonitoringApplication app = (IMonitoringApplication) store.query(
                "SELECT * FROM CI_APPOBJECTS WHERE SI_CUID='" + MonitoringConsts.MON_APP_CUID + "'").get(0);
        // The monitoring application is looked up by the MON_APP_CUID constant, and it starts with
        // a metric refresh interval of 15.
        assertEquals(15, app.getMetricRefreshInterval());
        app.setRMIPort(3600);
        // setDerviedMetric adds the formula Sessions/2 under the metric load for ACmsCuid, and
        // setMEDetails maps CMS to the same CUID. app.save writes the application, which belongs
        // to no collection.
        app.setDerviedMetric("ACmsCuid", "load", "Sessions/2");
        app.setMEDetails("CMS", "ACmsCuid");
        app.save();
        app = (IMonitoringApplication) reread(store, app);
        assertEquals(3600, app.getRMIPort());
        assertEquals("Sessions/2", app.getDerivedMetrics("ACmsCuid").get("load"));
        assertEquals("ACmsCuid", app.getMECuid("CMS"));
        session.logoff();
    }

    @Test
    void watchEventsAreFoundInALaterInterval() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monwatch:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IManagedEntityStatus watch = (IManagedEntityStatus) store.newInfoObjectCollection()
                .add("CrystalEnterprise.MON.ManagedEntityStatus");
        // Times 10 to 50 in steps of 10: 20 and 40 get type 0, and 10, 30 and 50 get type 1.
        for (long time = 10L; time <= 50L; time += 10L)
            watch.setWatchEnableEvent(time % 20 == 0 ? 0 : 1, time);
        List<Long> times = new ArrayList<Long>();
        for (IWatchEvent event : watch.getWatchEnableEvents().getWatchEvents(32L, 38L))
            times.add(event.getEventTime());
        // For the interval 32 to 38, which holds none of the times, the events at 20 and 30 are
        // returned in that order.
        assertEquals(Arrays.asList(20L, 30L), times);
        session.logoff();
    }

    @Test
    void watchMetricsEditedThroughTheirListAreSaved() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monmetrics:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IManagedEntityStatus watch = (IManagedEntityStatus) objs.add("CrystalEnterprise.MON.ManagedEntityStatus");
        watch.setTitle("Metrics watch");
        watch.setWatchMetrics(Collections.singletonMap("CMS", new ArrayList<String>(Arrays.asList("load"))));
        // WatchMetricsList wraps the watch's SI_WATCH_METRICS property bag, and its first entry,
        // the one for CMS, is cast to IWatchMetrics and edited.
        IWatchMetrics metrics = (IWatchMetrics) new WatchMetricsList(((PropertyBag) watch.properties())
                .getPropertyBag(PropertyIDs.define("SI_WATCH_METRICS"))).get(0);
        metrics.setWatchMetrics(new ArrayList<String>(Arrays.asList("sessions", "memory")));
        store.commit(objs);

        watch = (IManagedEntityStatus) reread(store, watch);
        // After the commit and reread, CMS maps to sessions and memory in place of load, so the
        // edit made through the wrapper reached the watch's properties.
        assertEquals(Collections.singletonMap("CMS", Arrays.asList("sessions", "memory")), watch.getWatchMetrics());
        session.logoff();
    }

    @Test
    void alertEventRemovedFromItsRelationIsSaved() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monalerts:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IManagedEntityStatus watch = (IManagedEntityStatus) objs.add("CrystalEnterprise.MON.ManagedEntityStatus");
        watch.setTitle("Alert watch");
        watch.setAmberAlertEvent(501);
        watch.setRedAlertEvent(502);
        ConcreteAttributedObjectRelative events = new ConcreteAttributedObjectRelative();
        // The relative is bound to the watch's SI_ALERT_EVENTS property, with the two flags false
        // and true. remove(501) returns true, and after the reread the amber event is 0 while the
        // red one stays 502.
        events.initialize(PropertyIDs.define("SI_ALERT_EVENTS"), watch.properties(), false, true);
        assertTrue(events.remove(501));
        store.commit(objs);

        watch = (IManagedEntityStatus) reread(store, watch);
        assertEquals(0, watch.getAmberAlertEvent());
        assertEquals(502, watch.getRedAlertEvent());
        session.logoff();
    }

    @Test
    void derivedMetricsEditedThroughTheirListAreSaved() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monderived:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IMonitoringApplication app = (IMonitoringApplication) store.query(
                "SELECT * FROM CI_APPOBJECTS WHERE SI_CUID='" + MonitoringConsts.MON_APP_CUID + "'").get(0);
        app.setDerviedMetric("DerivedCuid", "load", "Sessions/2");
        // The derived metrics are read through a DerivedMetricsList over the SI_DERIVED_METRICS
        // bag, keyed by CUID. Replacing the map with load set to Sessions/4 and saving overwrites
        // the formula set just before.
        IDerivedMetrics metrics = (IDerivedMetrics) new DerivedMetricsList((PropertyBag) app.properties()
                .getProperties(PropertyIDs.define("SI_DERIVED_METRICS"))).getMap().get("DerivedCuid");
        metrics.setDerivedMetrics(new HashMap<String, String>(Collections.singletonMap("load", "Sessions/4")));
        app.save();

        app = (IMonitoringApplication) reread(store, app);
        assertEquals(Collections.singletonMap("load", "Sessions/4"), app.getDerivedMetrics("DerivedCuid"));
        session.logoff();
    }

    @Test
    void watchEventsOfAnEmptyListAreEmpty() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monnoevents:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IManagedEntityStatus watch = (IManagedEntityStatus) store.newInfoObjectCollection()
                .add("CrystalEnterprise.MON.ManagedEntityStatus");
        watch.setWatchEnableEvent(1, 10L);
        IWatchEvents events = watch.getWatchEnableEvents();
        // Removing the only event leaves the list empty, and a lookup over 0 to 100 then gives an
        // empty list and not null.
        events.remove(0);
        assertEquals(Collections.emptyList(), events.getWatchEvents(0L, 100L));
        session.logoff();
    }

    @Test
    void trendingDBFileLocationsReadBackAfterAnUpdate() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monlocations:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IMonitoringApplication app = (IMonitoringApplication) store.query(
                "SELECT * FROM CI_APPOBJECTS WHERE SI_CUID='" + MonitoringConsts.MON_APP_CUID + "'").get(0);
        ArrayList<String[]> locations = new ArrayList<String[]>();
        locations.add(new String[] {"CMS", "/data/trending"});
        // Each location is a two-element array of server and path, and the getter hands back the
        // same pair at index 0.
        app.updateTrendingDBFileLocations(locations);
        assertArrayEquals(new String[] {"CMS", "/data/trending"}, app.getTrendingDBFileLocations().get(0));
        session.logoff();
    }

    @Test
    void monitoringEventKeepsItsSubscribersAndIsTriggered() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monevent:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IMonitoringEvent event = (IMonitoringEvent) objs.add("CrystalEnterprise.MON.MonitoringEvent");
        event.setTitle("CMS stopped");
        // Subscriber 12 gets email and inbox. Subscriber 1 gets inbox, and removing an email
        // subscription it never had leaves that inbox in place. Subscriber 2 is added and then
        // removed as a whole, so the reread lists only 12 and 1.
        event.addEmailSubscription(12);
        event.addInboxSubscription(12);
        event.addInboxSubscription(1);
        event.removeEmailSubscription(1);
        event.addEmailSubscription(2);
        event.removeSubscriber(2);
        event.addExternalUserEmail("ops@example.com");
        event.addTriggerAlertMessage("The CMS stopped at 10:00");
        // trigger runs before the commit; the reread shows the stored alert message and a set
        // SI_TRIGGER_TIME.
        event.trigger();
        store.commit(objs);

        AbstractEvent back = (AbstractEvent) reread(store, event);
        // The event is stored under the folder with this CUID, although no parent was set.
        assertEquals("AYZJ3hQ7WKhAl6PjVdFVAqY", ((IInfoObject) store.query(
                "SELECT SI_CUID FROM CI_INFOOBJECTS WHERE SI_ID=" + back.getParentID()).get(0)).getCUID());
        assertEquals(new HashSet<Integer>(Arrays.asList(12, 1)), back.getAlertSubscriptions().getAlertSubscriptionIDs());
        assertEquals(new HashSet<String>(Arrays.asList("email", "inbox")),
                new HashSet<String>(back.getAlertSubscriptions().get(12).getDeliveryMethods()));
        assertEquals(Arrays.asList("inbox"), new ArrayList<String>(back.getAlertSubscriptions().get(1).getDeliveryMethods()));
        // The override's subject is %SI_NAME%, and its To list holds two %SI_EMAIL_ADDRESS%
        // entries followed by the external address.
        IAlertEmailConfiguration email = back.getAlertDeliveryConfigurationOverride().getEmailConfiguration();
        assertEquals("%SI_NAME%", email.getSubject());
        assertEquals(Arrays.asList("%SI_EMAIL_ADDRESS%", "%SI_EMAIL_ADDRESS%", "ops@example.com"), email.getToAddresses());
        // PropertyArrayHelper reads SI_ALERT_MESSAGES as a list, using SI_TOTAL, and it must equal
        // the one message added.
        assertEquals(Arrays.asList("The CMS stopped at 10:00"), new PropertyArrayHelper<String>(
                back.properties().getProperties(PropertyIDs.SI_ALERT_MESSAGES), PropertyIDs.SI_TOTAL));
        assertNotNull(back.properties().getProperty(PropertyIDs.define("SI_TRIGGER_TIME")));
        session.logoff();
    }

    /** The handler class loaded afresh, as from the jar at location, so no bundle or loader is cached yet. */
    private static Class<?> freshHandler(Class<?> handler, URL location) throws Exception
    {
        // The bytes come from the .class resource beside the handler, found by its simple name, so
        // the handler has to be a top-level class.
        byte[] code;
        try (InputStream in = handler.getResourceAsStream(handler.getSimpleName() + ".class"))
        {
            code = in.readAllBytes();
        }
        // The code source is the given location with no certificates, so the loaded class reports
        // that location as its origin; this lets a test make it appear to come from a jar in the
        // temporary directory.
        ProtectionDomain domain = new ProtectionDomain(new CodeSource(location, (Certificate[]) null), null);
        return new ClassLoader(handler.getClassLoader())
        {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
            {
                // Only the handler's own name is defined here and every other class comes from the
                // parent. The handler thus shares all other classes with the test, while its
                // static fields start out new.
                if (!name.equals(handler.getName()))
                    return super.loadClass(name, resolve);
                // findLoadedClass returns the class this loader already defined, so a second
                // request for the name doesn't call defineClass again, which would throw
                // LinkageError.
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : defineClass(name, code, 0, code.length, domain);
            }
        }.loadClass(handler.getName());
    }

    private static void languagePack(Path jar, String entry, String text) throws Exception
    {
        // Writes a jar with a single entry holding the given text.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)))
        {
            out.putNextEntry(new JarEntry(entry));
            // The text is written as ISO-8859-1 bytes, and the texts the tests give are plain
            // ASCII.
            out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /** The French label of key from the handler loaded afresh, while the system property dirProperty names dir. */
    private static Object frenchLabel(Class<?> handler, String dirProperty, String dir, String key) throws Exception
    {
        // setProperty returns the former value, which finally restores, or clears the property if
        // there was none, so the setting doesn't reach other tests.
        String old = System.setProperty(dirProperty, dir);
        try
        {
            // The fresh class keeps the original handler's location, and its static label method
            // is called with the key and Locale.FRENCH.
            return freshHandler(handler, handler.getProtectionDomain().getCodeSource().getLocation())
                    .getMethod("label", String.class, Locale.class).invoke(null, key, Locale.FRENCH);
        }
        finally
        {
            if (old == null)
                System.clearProperty(dirProperty);
            else
                System.setProperty(dirProperty, old);
        }
    }

    @Test
    void monitoringMessagesComeFromTheLanguagePackNextToTheSdkJar(@TempDir Path dir) throws Exception
    {
        languagePack(dir.resolve("monitoring-sdk_fr.jar"), "META-INF/MonitoringMessages_fr.properties",
                "GetInfoStoreFailed=Le service InfoStore est introuvable.\n");
        assertEquals("Le service InfoStore est introuvable.",
                frenchLabel(SDKLocHandler.class, "boe.common.dir", dir + File.separator, "GetInfoStoreFailed"));
    }

    @Test
    void pluginDescriptionsComeFromTheLanguagePackNextToThePluginJar(@TempDir Path dir) throws Exception
    {
        languagePack(dir.resolve("monitoring-plugins_fr.jar"), "META-INF/MonitoringMessages_fr.properties",
                "moneventplugin.description=Un evenement de surveillance.\n");
        // This pack is named monitoring-plugins_fr.jar and holds the same entry path as the SDK
        // one, with the plugin's description key.
        assertEquals("Un evenement de surveillance.", frenchLabel(PluginLocHandler.class, "com.torvevia.pjs.common.dir",
                dir.toString(), "moneventplugin.description"));
    }

    @Test
    void probeMessagesComeFromTheLanguagePackNextToTheProbeJar(@TempDir Path dir) throws Exception
    {
        languagePack(dir.resolve("monitoring-probe_fr.jar"),
                "com/torvevia/sdk/monitoring/probe/common/ProbeMessages_fr.properties",
                "ProbePluginDesc=Une sonde.\n");
        // monitoring-probe.jar is never written; only the _fr jar beside it exists in the
        // directory, and the entry path there follows the handler's package.
        Class<?> handler = freshHandler(ProbeLocHandler.class, dir.resolve("monitoring-probe.jar").toUri().toURL());
        // Unlike the other two handlers, this one is given the locale once through init and then
        // asked for a label by key alone.
        handler.getMethod("init", Locale.class).invoke(null, Locale.FRENCH);
        assertEquals("Une sonde.", handler.getMethod("label", String.class).invoke(null, "ProbePluginDesc"));
    }
}
