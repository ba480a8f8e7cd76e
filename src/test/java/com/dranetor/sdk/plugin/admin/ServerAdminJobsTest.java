/*
 * Checks that each server's admin plugin is offered by the plugin manager only as an "admin"
 * interface, and that its settings read back after a commit. Every test uses the s_session and
 * s_store fields inherited from CmsLogon, after the one logon in logon(). admin() asks the plugin
 * manager for a plugin, and init() then binds it to one server. It looks up the server's info
 * object by name, narrows that server's OCAAdministrator service, and passes both to initialize. A
 * test that commits reads back through a fresh admin built the same way, so the value it sees
 * comes through the service and not from the committed instance.
 */
package com.dranetor.sdk.plugin.admin;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServiceAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IAdministrator;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.CmsLogon;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.InfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerAdmin;
import com.dranetor.sdk.plugin.admin.ssoadmin.ISingleSignOnAdmin;
import com.torvevia.sdk.plugin.admin.auditadmin.IWebiServerAuditAdmin;
import com.torvevia.sdk.plugin.admin.auditadmin.internal.WebiServerAuditAdminFactory;
import com.torvevia.sdk.plugin.admin.fullclientserveradmin.IFullClientCacheAdmin;
import com.torvevia.sdk.plugin.admin.fullclientserveradmin.IFullClientProcAdmin;
import com.torvevia.sdk.plugin.admin.webiserveradmin.IWebiServerAdmin;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEventInfo;

import java.util.Locale;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The admin plugins of the servers, made by their factories and run as their host does, against the CMS stand-in. */
class ServerAdminJobsTest extends CmsLogon
{
    @BeforeAll
    static void logon() throws SDKException
    {
        logon("srvadmin:6400");
    }

    /** What the host does: initializes the admin with the server's object and remote administration. */
    private static Object init(Object admin, String serverName, String name) throws Exception
    {
        // The internal security session supplies the APS name, cluster name and user URI that the
        // ServerSpec and service lookup below need.
        ISecuritySession security = ((IEnterpriseSessionSecurity) s_session).getSecuritySession();
        // Takes the first server whose SI_KIND is Server and whose SI_NAME matches, so serverName
        // must name a server in the system objects.
        IInfoObject server = (IInfoObject) s_store.query(
                "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server' AND SI_NAME='" + serverName + "'").get(0);
        // Builds the remote administrator for that server from its name, an empty second field,
        // and the session's APS and cluster, then narrows it to the typed helper.
        Object ocaAdmin = OCAAdministratorHelper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("OCAAdministrator",
                new ServerSpec(serverName, "", security.getAPSName(), security.getClusterName()), security.getUserURI()));
        ((IInternalAdminService) admin).initialize(name, ocaAdmin, serverName, server, ((InfoStore) s_store).getInternalInfoStore());
        // Returns the same object it was given, so callers can cast it straight to the admin
        // interface they expect.
        return admin;
    }

    /**
     * Builds a new, initialized admin on each call, which is what lets the tests reread committed
     * values through an instance that never held them.
     */
    private static Object admin(String progID, String serverName, String name) throws Exception
    {
        return init(s_store.getPluginMgr().getPluginInterface(progID, "admin"), serverName, name);
    }

    @Test
    void factoriesMakeTheAdminsOnly() throws Exception
    {
        IPluginMgr plugins = s_store.getPluginMgr();
        // Each of the six progIDs must give an admin interface, throw PluginNotFound for
        // "desktop", and have a non-empty English name; the progID is passed as the message so a
        // failure names the plugin.
        for (String progID : new String[] {"CrystalEnterprise.FileServerAdmin", "CrystalEnterprise.JobServerAdmin",
                "CrystalEnterprise.SSOAdmin", "CrystalEnterprise.FullClientCacheAdmin", "CrystalEnterprise.FullClientProcAdmin",
                "CrystalEnterprise.WebiServerAdmin"})
        {
            assertNotNull(plugins.getPluginInterface(progID, "admin"), progID);
            assertThrows(SDKException.PluginNotFound.class, () -> plugins.getPluginInterface(progID, "desktop"), progID);
            assertFalse(plugins.getPluginInfo(progID).getName(Locale.ENGLISH).isEmpty(), progID);
        }
    }

    @Test
    void fileServerAdminReadsTheServiceMetrics() throws Exception
    {
        // The file server admin is bound to the server named Input, then one service admin is
        // loaded by name.
        IAdministrator admin = (IAdministrator) admin("CrystalEnterprise.FileServerAdmin", "Input", "FileServerAdmin");
        admin.loadServiceAdmin("FileServerAdmin");
        // Loading one service admin leaves exactly that one name listed.
        assertArrayEquals(new String[] {"FileServerAdmin"}, admin.getServiceAdminNames());
        assertTrue(admin.getServiceAdmin().getIntMetric("SI_TOTAL_NUM_OBJECTS") > 0);
        assertFalse(admin.getVersion().isEmpty());
    }

    @Test
    void jobServerAdminSettingsMetricsAndDestinations() throws Exception
    {
        IJobServerAdmin admin = (IJobServerAdmin) admin("CrystalEnterprise.JobServerAdmin", "AdaptiveJobServer", "JobServerAdmin");
        // These expectations are the seeded settings of AdaptiveJobServer; the destinations are
        // read through the store passed in.
        assertEquals(5, admin.getMaxJobs());
        assertEquals("logging/jobs", admin.getTempDir());
        assertEquals(12, admin.getTotalJobs());
        assertEquals("CrystalEnterprise.Program", admin.getObjectTypeName());
        assertEquals(2, admin.getDestinations(s_store).length);
        // Zero is refused with InvalidArg before the valid value 8 is set.
        assertThrows(SDKException.InvalidArg.class, () -> admin.setMaxJobs(0));
        admin.setMaxJobs(8);
        admin.commit();
        // A fresh admin reads 8, which shows that commit() stored the change with the service.
        IJobServerAdmin read = (IJobServerAdmin) admin("CrystalEnterprise.JobServerAdmin", "AdaptiveJobServer", "JobServerAdmin");
        assertEquals(8, read.getMaxJobs());
    }

    @Test
    void singleSignOnAdminSetsTheContextCacheExpiry() throws Exception
    {
        ISingleSignOnAdmin admin = (ISingleSignOnAdmin) admin("CrystalEnterprise.SSOAdmin", "AdaptiveJobServer", "SSOAdmin");
        // Starts from an expiry of 60, changes it to 90, commits, and reads 90 from a new
        // instance.
        assertEquals(60, admin.getProviderContextCacheExpiry());
        admin.setProviderContextCacheExpiry(90);
        admin.commit();
        assertEquals(90, ((ISingleSignOnAdmin) admin("CrystalEnterprise.SSOAdmin", "AdaptiveJobServer", "SSOAdmin"))
                .getProviderContextCacheExpiry());
    }

    @Test
    void webiAndFullClientAdminsSendTheirSettingsToTheService() throws Exception
    {
        IWebiServerAdmin webi = (IWebiServerAdmin) admin("CrystalEnterprise.WebiServerAdmin", "WebIntelligenceProcessingServer", "WebiServerAdmin");
        // Before any change, the current maximum and its Update counterpart both read 50.
        assertEquals(50, webi.getMaxConnections());
        assertEquals(50, webi.getMaxConnectionsUpdate());
        assertEquals("storage", webi.getRootStorageUpdate());
        assertEquals("images", webi.getImageDirectoryUpdate());
        // Only the Update setters are called; after commit, a fresh admin must return the new
        // values from the Update getters.
        webi.setMaxConnectionsUpdate(25);
        webi.setDocExpressEnabledUpdate(true);
        webi.commit();
        webi = (IWebiServerAdmin) admin("CrystalEnterprise.WebiServerAdmin", "WebIntelligenceProcessingServer", "WebiServerAdmin");
        assertEquals(25, webi.getMaxConnectionsUpdate());
        assertTrue(webi.isDocExpressEnabledUpdate());

        // The cache admin is only read here: a purge threshold of 70 and report-job sharing turned
        // on.
        IFullClientCacheAdmin cache = (IFullClientCacheAdmin) admin("CrystalEnterprise.FullClientCacheAdmin", "AdaptiveJobServer", "FullClientCacheAdmin");
        assertEquals(70, cache.getCachePurgeThreshold());
        assertTrue(cache.isAlwaysShareReportJobsUpdate());
        IFullClientProcAdmin proc = (IFullClientProcAdmin) admin("CrystalEnterprise.FullClientProcAdmin", "AdaptiveJobServer", "FullClientProcAdmin");
        // The current VBA flag starts true; the test then sets the Update flag false and checks it
        // on a new instance after commit.
        assertTrue(proc.isAllowVBA());
        proc.setAllowVBAUpdate(false);
        proc.commit();
        proc = (IFullClientProcAdmin) admin("CrystalEnterprise.FullClientProcAdmin", "AdaptiveJobServer", "FullClientProcAdmin");
        assertFalse(proc.isAllowVBAUpdate());
    }

    @Test
    void webiAuditAdminChangesTheServiceEvents() throws Exception
    {
        // The audit admin comes from its own factory rather than the plugin manager, but is bound
        // to the server through the same init as the others.
        IWebiServerAuditAdmin audit = (IWebiServerAuditAdmin) init(WebiServerAuditAdminFactory.getFactory().makeAuditAdmin(),
                "AdaptiveJobServer", "AuditAdmin");
        assertTrue(audit.getListOfUniversesRetrieved());
        assertFalse(audit.getDocumentSavedToRepository());
        // commit() is reached through the AbstractServiceAdmin cast on the next line, because the
        // audit interface is used only for the event flags.
        audit.setDocumentSavedToRepository(true);
        ((AbstractServiceAdmin) audit).commit();
        // A second admin made the same way reads the event as enabled, so the commit reached the
        // service.
        IWebiServerAuditAdmin read = (IWebiServerAuditAdmin) init(WebiServerAuditAdminFactory.getFactory().makeAuditAdmin(),
                "AdaptiveJobServer", "AuditAdmin");
        assertTrue(read.getDocumentSavedToRepository());
    }

    @Test
    void auditConfigurationCommitsOnlyKnownEventsAtLevelZero() throws Exception
    {
        IInfoObjects objs = s_store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='AuditEventInfo2'");
        // Works on the first AuditEventInfo2 object; the same objs collection is committed three
        // times below.
        IAuditEventInfo audit = (IAuditEventInfo) objs.get(0);
        audit.getEnabledEventTypeIDs().add(1003);
        // With the audit level as queried, adding event 1003 makes the commit fail with
        // AuditLevelError.
        assertThrows(SDKException.AuditLevelError.class, () -> s_store.commit(objs));
        audit.setCurrentAuditLevel(0);
        // At level 0, the unknown ID 4242 makes the commit fail with InvalidEventType instead.
        audit.getEnabledEventTypeIDs().add(4242);
        assertThrows(SDKException.InvalidEventType.class, () -> s_store.commit(objs));
        audit.getEnabledEventTypeIDs().remove(4242);
        // The failed commits left the in-memory set unchanged, so this commit still carries the
        // 1003 added first, and only 4242 has been removed.
        s_store.commit(objs);
        IAuditEventInfo read = (IAuditEventInfo) s_store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='AuditEventInfo2'").get(0);
        // The reread set is 1003 from this test plus 1002, which was already enabled, so the
        // stored set is exactly {1002, 1003}.
        assertEquals(Set.of(1002, 1003), read.getEnabledEventTypeIDs());
    }
}
