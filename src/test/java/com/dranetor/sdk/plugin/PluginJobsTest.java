/*
 * Exercises desktop, authentication and system plugin kinds through the SDK against one CMS
 * session, opened once for the class through the inherited CmsLogon setup and reached through
 * s_store and s_session. Most tests add objects to a fresh InfoObjects collection, set properties,
 * commit, and query the object back by its title. They check defaults set when the plugin object
 * is made, range checks in setters, kinds refused at commit, and values kept across a commit. All
 * tests share the one session, so each test uses its own titles in its queries. Two tests migrate
 * objects to a separately logged-on destination CMS with UpgradeHost and log off from it in
 * finally.
 */
package com.dranetor.sdk.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.CmsLogon;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.plugin.authentication.enterprise.IsecEnterprise;
import com.dranetor.sdk.plugin.authentication.ldap.IsecLDAP;
import com.dranetor.sdk.plugin.desktop.excel.IExcel;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.plugin.desktop.hyperlink.IHyperlink;
import com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditConnectionInfo;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEventInfo;
import com.torvevia.sdk.plugin.desktop.cryptographickey.ICryptographicKey;
import com.torvevia.sdk.plugin.desktop.alertingapp.IAlertingApp;
import com.torvevia.sdk.plugin.desktop.alertnotification.IAlertNotification;
import com.torvevia.sdk.plugin.desktop.common.IAlertEmailConfiguration;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.torvevia.sdk.plugin.desktop.licenserestriction.ILicenseRestriction;
import com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.torvevia.sdk.plugin.desktop.streamworkintegration.IStreamWorkIntegration;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.torvevia.sdk.plugin.desktop.hotbackup.IHotBackup;
import com.torvevia.sdk.plugin.desktop.cryptographickey.ICryptographicKeyBase;

import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.UpgradeHost;

import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.plugin.authentication.secwinad.IsecWinAD;
import com.sap.tracelog.Context;
import com.sap.tracelog.Scope;
import com.torvevia.sdk.cluster.internal.ClusterInformation;
import com.torvevia.sdk.plugin.desktop.admintool.IAdminTool;
import com.torvevia.sdk.plugin.desktop.federation.IFederation;
import com.torvevia.sdk.plugin.desktop.flash.IFlash;
import com.torvevia.sdk.plugin.desktop.common.internal.InstalledObjects;
import com.torvevia.sdk.plugin.desktop.webservice.IWebService;
import com.torvevia.sdk.utils.internal.TraceHelper;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Plugin kinds of the SDK, through the SDK, against the CMS stand-in. */
class PluginJobsTest extends CmsLogon
{
    /**
     * Runs once before all tests, so every test shares the session and store opened here.
     */
    @BeforeAll
    static void logon() throws SDKException
    {
        // Every test in the class works against the CMS at plugins:6400.
        logon("plugins:6400");
    }

    @Test
    void factoriesMakeTheKindsObjects() throws Exception
    {
        // Object ID 4 is expected to come back as a folder; other tests use 4 as the parent ID for
        // new objects.
        assertTrue(one("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_ID=4") instanceof IFolder);
        IPluginInfo folder = s_store.getPluginMgr().getPluginInfo("CrystalEnterprise.Folder");
        assertEquals("Folder", folder.getName(Locale.ENGLISH));
        // The folder factory has no plugin for the "admin" key and throws PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> folder.getFactory().makePlugin("admin"));
        IPluginInfo enterprise = s_store.getPluginMgr().getPluginInfo("secEnterprise");
        assertEquals("secEnterprise", enterprise.getName(Locale.ENGLISH));
        assertNotNull(enterprise.getFactory().makePlugin("auth"));
        // The secEnterprise factory makes plugins for both the "auth" and "desktop" keys; the
        // desktop one implements IsecEnterprise.
        assertTrue(enterprise.getFactory().makePlugin("desktop") instanceof IsecEnterprise);
    }

    /**
     * Adds and titles an object without committing it, so callers check what the plugin sets up
     * when the object is made, such as parent IDs, defaults and range checks.
     */
    private static IInfoObject create(String progID, String title) throws SDKException
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject obj = objs.add(progID);
        obj.setTitle(title);
        return obj;
    }

    @Test
    void hyperlinkRefusesScriptsAndKeepsItsURL() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IHyperlink link = (IHyperlink) objs.add("CrystalEnterprise.Hyperlink");
        link.setTitle("Link");
        // The mixed-case "JavaScript:" prefix is still refused, with UnexpectedValue.
        assertThrows(SDKRuntimeException.UnexpectedValue.class, () -> link.setHyperlink("JavaScript:alert(1)"));
        link.setHyperlink("http://example.org/");
        // The parent is set through the raw property ID rather than a typed setter.
        link.properties().setProperty(PropertyIDs.SI_PARENTID, 4);
        s_store.commit(objs);
        // Reads the link back by name, selecting only the property that holds its URL.
        IHyperlink read = (IHyperlink) one("SELECT SI_ID, SI_HYPERLINK_STRING FROM CI_INFOOBJECTS WHERE SI_NAME='Link'");
        assertEquals("http://example.org/", read.getHyperlink());
    }

    @Test
    void flashAndXcelsiusObjectsAreCommittedAndReadBack() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject flash = objs.add("CrystalEnterprise.Flash");
        flash.setTitle("Movie");
        flash.setParentID(4);
        IInfoObject xcelsius = objs.add("CrystalEnterprise.Xcelsius");
        xcelsius.setTitle("Dashboard");
        xcelsius.setParentID(4);
        s_store.commit(objs);
        // Flash reads back as IFlash; Xcelsius is checked by its kind string only.
        assertTrue(one("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Movie'") instanceof IFlash);
        assertEquals("Xcelsius", one("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Dashboard'").getKind());
    }

    @Test
    void excelDocumentGetsItsMimeType() throws Exception
    {
        IInfoObject excel = create("CrystalEnterprise.Excel", "Sheet");
        assertTrue(excel instanceof IExcel);
        // The MIME type is set when the Excel object is made, before any commit.
        assertEquals("application/vnd.ms-excel", excel.properties().getString(PropertyIDs.SI_MIMETYPE));
    }

    @Test
    void licenceKeyIsASystemObjectNamedByItsKey() throws Exception
    {
        ILicenseKey key = (ILicenseKey) create("CrystalEnterprise.LicenseKey", "Key");
        key.setLicenseKey("K-123");
        // Setting the key also sets the title to the same value.
        assertEquals("K-123", key.getTitle());
        // The parent ID of 24 and the system-object flag come from creation, not from anything the
        // test sets.
        assertEquals(24, key.getParentID());
        assertTrue(key.properties().getBoolean(PropertyIDs.SI_SYSTEM_OBJECT));
    }

    @Test
    void cryptographicKeyStates() throws Exception
    {
        // The key is read from system objects with its state, derived key and creation time
        // selected.
        ICryptographicKey key = (ICryptographicKey) one("SELECT SI_ID, SI_KEY_STATE, SI_DERIVED_KEY, SI_CREATION_TIME FROM CI_SYSTEMOBJECTS WHERE SI_KIND='CryptographicKey'");
        assertEquals(ICryptographicKeyBase.KeyState.ACTIVE, key.getKeyState());
        assertTrue(key.getActivePeriodInMilliseconds() > 0);
        // In the ACTIVE state, both a rekey and marking the key compromised are refused, each with
        // its own exception.
        assertThrows(SDKException.RekeyWrongKeyState.class, key::startRekey);
        assertThrows(SDKException.CompromiseWrongKeyState.class, key::setCompromised);
        assertTrue(key.getDerivedKey().length > 0);
    }

    @Test
    void folderMigratesToTheDestinationCMS() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject folder = objs.add("CrystalEnterprise.Folder");
        folder.setTitle("Migrated");
        folder.properties().setProperty(PropertyIDs.SI_PARENTID, 4);
        // The folder must be committed before the migration query can find it by name in the
        // source CMS.
        s_store.commit(objs);
        IEnterpriseSession target = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "upgraded:6400", "secEnterprise");
        try
        {
            IInfoStore destination = (IInfoStore) target.getService("InfoStore");
            // Migrates what the query matches from the shared store to the destination; one folder
            // matches, so one result is expected.
            List<IMigrationUpdateResult> results = new UpgradeHost(s_store, destination, 1100, false)
                    .migrate("SELECT SI_ID, SI_CUID, SI_NAME, SI_KIND, SI_PARENTID FROM CI_INFOOBJECTS WHERE SI_NAME='Migrated'", Locale.ENGLISH);
            assertEquals(1, results.size());
            IInfoObjects read = destination.query("SELECT SI_ID, SI_CUID FROM CI_INFOOBJECTS WHERE SI_NAME='Migrated'");
            assertEquals(1, read.size());
            // The migrated folder keeps its CUID and its folder kind.
            assertEquals(folder.getCUID(), ((IInfoObject) read.get(0)).getCUID());
            assertTrue(read.get(0) instanceof IFolder);
        }
        finally
        {
            target.logoff();
        }
    }

    @Test
    void ldapSettingsPackPasswordsAndCheckRanges() throws Exception
    {
        IsecLDAP ldap = (IsecLDAP) create("secLDAP", "LDAP");
        // The value has an "h1=" prefix and a "*plain" suffix around a clear secret.
        ldap.setKeyDBPassword("h1=&secret*plain");
        String stored = ldap.getKeyDBPassword();
        assertTrue(stored.startsWith("h1="));
        assertFalse(stored.contains("secret"));
        // The getter keeps the prefix and suffix but not the clear secret in between, so the
        // middle part is stored in transformed form.
        assertTrue(stored.endsWith("*plain"));
        // An SSO vendor value of 2 is out of range and throws InvalidArg.
        assertThrows(SDKException.InvalidArg.class, () -> ldap.setSSOVendor(2));
        ldap.setDefaultRealm("corp.example.com");
        // The default realm is stored upper-cased.
        assertEquals("CORP.EXAMPLE.COM", ldap.getDefaultRealm());
    }

    @Test
    void hotBackupWindowIsCommittedWithinItsRange() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IHotBackup backup = (IHotBackup) objs.add("CrystalEnterprise.HotBackup");
        backup.setTitle("Backup");
        // A maximum duration of 0 is refused; 120 is accepted and survives the commit.
        assertThrows(SDKException.HotBackupInvalidValue.class, () -> backup.setMaxDuration(0));
        backup.setMaxDuration(120);
        s_store.commit(objs);
        IHotBackup read = (IHotBackup) one("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME='Backup'");
        assertEquals(120, read.getMaxDuration());
    }

    @Test
    void newDependencyRuleIsNotCommitted() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject rule = objs.add("CrystalEnterprise.DependencyRule");
        assertTrue(rule instanceof IDependencyRule);
        // A new dependency rule can be made but not committed; the commit throws
        // PluginInitialization.
        assertThrows(SDKException.PluginInitialization.class, () -> s_store.commit(objs));
    }

    @Test
    void installProfileKeepsAServiceThatItsNodesHost() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInstall profile = (IInstall) objs.add("CrystalEnterprise.InstallationProfile");
        profile.setTitle("InUse");
        // A new installation profile gets parent 53 when it is made.
        assertEquals(53, profile.getParentID());
        profile.getEnterpriseNodes().add(30);
        profile.getInstalledServices().add(52);
        profile.getInstalledServices().add(101);
        s_store.commit(objs);
        IInfoObjects read = s_store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME='InUse'");
        // The cast to InstalledObjects gives access to lookup and removal by ID.
        InstalledObjects services = (InstalledObjects) ((IInstall) read.get(0)).getInstalledServices();
        assertNotNull(services.get(101));
        // Removing service 101 commits without error.
        services.remove(101);
        s_store.commit(read);
        // Service 52 is expected to be one that node 30 hosts, so removing it makes the next
        // commit throw ServiceInUse.
        services.remove(52);
        assertThrows(SDKException.ServiceInUse.class, () -> s_store.commit(read));
    }

    @Test
    void folderPathNamesTheParentChain() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject outer = objs.add("CrystalEnterprise.Folder");
        outer.setTitle("Outer");
        outer.properties().setProperty(PropertyIDs.SI_PARENTID, 4);
        IInfoObject inner = objs.add("CrystalEnterprise.Folder");
        inner.setTitle("Inner");
        // Outer's ID is read before any commit, so the collection must give new objects their IDs
        // when they are added.
        inner.properties().setProperty(PropertyIDs.SI_PARENTID, outer.getID());
        s_store.commit(objs);
        IFolder read = (IFolder) one("SELECT SI_ID, SI_PATH FROM CI_INFOOBJECTS WHERE SI_NAME='Inner'");
        // The path lists the ancestors from the nearest parent up to the root: "Outer", then "Root
        // Folder".
        assertArrayEquals(new String[] {"Outer", "Root Folder"}, read.getPath());
    }

    @Test
    void clusterInformationReadsTheClusterObject() throws Exception
    {
        // The cluster data is read through the session's security session, which only the internal
        // interface exposes.
        ClusterInformation cluster = new ClusterInformation(((IEnterpriseSessionSecurity) s_session).getSecuritySession());
        assertArrayEquals(new String[] {"localhost:6400"}, cluster.getClusterMembers());
        assertEquals(Locale.US, cluster.getCMSLocale());
        // The installed locales are expected in this order.
        assertEquals(List.of(Locale.US, Locale.GERMANY, Locale.FRANCE), cluster.getInstalledLocales());
    }

    @Test
    void windowsADSettingsAreCommitted() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IsecWinAD ad = (IsecWinAD) objs.add("secWinAD");
        ad.setTitle("AD");
        // The Java escape stores a single backslash between domain and group.
        ad.setMappingGroups("CORP\\Analysts");
        ad.setKerberosEnabled(true);
        // An SSO access mode of 3 is out of range and throws InvalidArg.
        assertThrows(SDKException.InvalidArg.class, () -> ad.setSSOAccessMode(3));
        s_store.commit(objs);
        IsecWinAD read = (IsecWinAD) one("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='secWinAD' AND SI_NAME='AD'");
        assertEquals("CORP\\Analysts", read.getMappedGroups());
        assertTrue(read.isKerberosEnabled());
    }

    @Test
    void webServiceHasDefaultsUntilSet() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IWebService service = (IWebService) objs.add("CrystalEnterprise.WebService");
        service.setTitle("WS");
        // Before anything is set, a new web service reports these defaults.
        assertEquals("unspecified", service.getLogLevel());
        assertEquals("http://localhost:8080/dswsbobje", service.getURL());
        service.setURL("http://ws.example.org/services");
        s_store.commit(objs);
        IWebService read = (IWebService) one("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME='WS'");
        assertEquals("http://ws.example.org/services", read.getURL());
        // The log level default, never set, is still reported after commit and read-back.
        assertEquals("unspecified", read.getLogLevel());
    }

    @Test
    void adminToolKeepsItsArgumentsInItsProcessingInfo() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IAdminTool tool = (IAdminTool) objs.add("CrystalEnterprise.AdminTool");
        tool.setTitle("Tool");
        tool.properties().setProperty(PropertyIDs.SI_PARENTID, 4);
        // The arguments survive the commit and read back unchanged.
        tool.setArgs("-report weekly");
        s_store.commit(objs);
        assertEquals("-report weekly", ((IAdminTool) one("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Tool'")).getArgs());
    }

    @Test
    void traceScopeOpensOnceAndClearsTheActionIDItSet()
    {
        // Each holder records whether its push opened a scope, and pop needs the outer one to know
        // whether to close.
        BooleanHolder outer = new BooleanHolder(), inner = new BooleanHolder();
        // The first push opens a scope and sets a non-empty action ID.
        Scope.Scoper scope = TraceHelper.push("PluginJobsTest", "trace", outer);
        assertNotNull(scope);
        assertFalse(Context.Info.get().actionID().isEmpty());
        // A nested push while a scope is open returns null, so only the outermost push opens one.
        assertNull(TraceHelper.push("PluginJobsTest", "nested", inner));
        // The outer push set the action ID, so popping with its holder resets it to empty.
        TraceHelper.pop(scope, outer);
        assertEquals("", Context.Info.get().actionID());
    }

    @Test
    void federationSettingsOfTheCMS() throws Exception
    {
        IFederation federation = (IFederation) one("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Federation'");
        // The federation rule for ID 4 is expected to have the value 1.
        assertEquals(1, federation.getFederationRules().getRule(4).getRule());
        assertTrue(federation.getNonReplicablePlugins().contains("CrystalEnterprise.LicenseKey"));
        // The supported-dependencies property is absent on this object and throws
        // PropertyNotFound.
        assertThrows(SDKException.PropertyNotFound.class, federation::getSupportedDependencies);
    }

    @Test
    void auditConnectionTakesOnlyKnownDrivers() throws Exception
    {
        IAuditEventInfo audit = (IAuditEventInfo) create("CrystalEnterprise.AuditEventInfo2", "Audit");
        IAuditConnectionInfo connection = audit.getAuditConnectionInfo();
        // Only listed driver names are accepted; "odbc" throws InvalidArg.
        assertThrows(SDKException.InvalidArg.class, () -> connection.setDatabaseDriver("odbc"));
        connection.setDatabaseDriver("mysqlauditdbss");
        // A trusted connection is refused while the MySQL audit driver is set, but allowed once
        // the SQL Server driver is chosen.
        assertThrows(SDKException.InvalidArg.class, () -> connection.setUseTrustedConnection(true));
        connection.setDatabaseDriver("sqlserverauditdbss");
        connection.setUseTrustedConnection(true);
        assertTrue(connection.getUseTrustedConnection());
        // An audit level of 5 throws an SDKException.
        assertThrows(SDKException.class, () -> audit.setCurrentAuditLevel(5));
    }

    @Test
    void enterpriseAuthenticationNeedsASharedSecret() throws Exception
    {
        IsecEnterprise enterprise = (IsecEnterprise) create("secEnterprise", "Enterprise");
        // The new object gets parent 26 when it is made.
        assertEquals(26, enterprise.getParentID());
        enterprise.setMinPasswordLength(8);
        assertEquals(8, enterprise.getMinPasswordLength());
        // A shared secret made only of a blank is refused with InvalidArg.
        assertThrows(SDKException.InvalidArg.class, () -> enterprise.setSharedSecret(" "));
        enterprise.setSharedSecret("secret");
        assertTrue(enterprise.isSharedSecretNotEmpty());
    }

    @Test
    void streamWorkIntegrationCertificateFailsWithAnUnnamedAlgorithm() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IStreamWorkIntegration integration = (IStreamWorkIntegration) objs.add("CrystalEnterprise.StreamWorkIntegration");
        assertFalse(integration.hasIdPCertificate());
        // No IdP certificate exists yet, and generating one fails with CertificateGenerationError.
        assertThrows(SDKException.CertificateGenerationError.class, integration::generateIdPBase64Certificate);
        // The object is also refused at commit.
        assertThrows(SDKException.PluginInitialization.class, () -> s_store.commit(objs));
    }

    /**
     * Makes an uncommitted user under parent 19 with the given name.
     */
    private static IUser newUser(IInfoObjects objs, String name) throws SDKException
    {
        IUser user = (IUser) objs.add("CrystalEnterprise.User");
        user.setTitle(name);
        user.properties().setProperty(PropertyIDs.SI_PARENTID, 19);
        return user;
    }

    @Test
    void userCommitRulesPropertiesAndLogon() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IUser user = newUser(objs, "alice");
        user.setFullName("Alice Able");
        user.setEmailAddress("alice@example.org");
        user.setPasswordToChangeAtNextLogon(true);
        user.setPasswordChangeAllowed(false);
        // Requiring a password change at next logon while forbidding password changes contradicts
        // itself, so the commit throws ContradictingValues.
        assertThrows(SDKRuntimeException.ContradictingValues.class, () -> s_store.commit(objs));
        user.setPasswordChangeAllowed(true);
        user.addSecondaryCredential("warehouse", "pw");
        // Before the commit, the secondary credential cannot be queried and throws
        // PropertyNotFound; after read-back it is present.
        assertThrows(SDKException.PropertyNotFound.class, () -> user.hasSecondaryCredential("warehouse"));
        s_store.commit(objs);

        IUser read = (IUser) one("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='User' AND SI_NAME='alice'");
        assertEquals("Alice Able", read.getFullName());
        assertEquals("alice@example.org", read.getEmailAddress());
        assertTrue(read.isPasswordToChangeAtNextLogon());
        assertNotNull(read.getAliases());
        assertTrue(read.hasSecondaryCredential("warehouse"));
        read.removeSecondaryCredential("warehouse");
        // save() stores the removal from the single object, without a collection commit.
        read.save();
        assertFalse(((IUser) one("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='User' AND SI_NAME='alice'")).hasSecondaryCredential("warehouse"));
        // The new user, who has no password set, can log on with an empty one; the session is
        // closed straight away.
        CrystalEnterprise.getSessionMgr().logon("alice", "", "plugins:6400", "secEnterprise").logoff();
    }

    @Test
    void newUserKeepsItsRecentDocuments() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IUser user = newUser(objs, "carol");
        // The document ID is added before the user is ever committed and must survive the commit.
        user.getRecentDocuments(1).add(42);
        s_store.commit(objs);
        IUser read = (IUser) one("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='User' AND SI_NAME='carol'");
        // The collection is copied into an ArrayList so it can be compared with a List.
        assertEquals(List.of(42), new java.util.ArrayList<Integer>(read.getRecentDocuments(1)));
    }

    @Test
    void userMigrationWithoutFreeNamedLicencesMakesAConcurrentUser() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IUser user = newUser(objs, "bob");
        // The connection value 0 set here is what the migration below changes.
        user.setConnection(0);
        s_store.commit(objs);
        IEnterpriseSession target = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "usersupgraded:6400", "secEnterprise");
        try
        {
            IInfoStore destination = (IInfoStore) target.getService("InfoStore");
            // Migrates the one user to a second destination CMS; the first result belongs to that
            // user.
            List<IMigrationUpdateResult> results = new UpgradeHost(s_store, destination, 1300, false)
                    .migrate("SELECT SI_ID, SI_CUID FROM CI_SYSTEMOBJECTS WHERE SI_KIND='User' AND SI_NAME='bob'", Locale.ENGLISH);
            // The expected warning text comes from the migration plugin's resource bundle in the
            // same locale used to migrate.
            assertTrue(((com.torvevia.sdk.plugin.desktop.common.internal.migration.MigrationUpdateResult) results.get(0)).getWarnings()
                    .contains(java.util.ResourceBundle.getBundle("com/dranetor/sdk/plugin/desktop/user/internal/UserMigrationPluginResources", Locale.ENGLISH)
                            .getString("userConnectionTypeChanged")));
            IUser migrated = (IUser) destination.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='User' AND SI_NAME='bob'").get(0);
            // On the destination, the user's connection value is 1 instead of 0.
            assertEquals(1, migrated.getConnection());
            // The migrated user must carry this fixed license-restriction CUID.
            assertEquals("AVR_mXWxFYdKn38wvfmTtOc", migrated.getLicenseRestrictionCUID());
        }
        finally
        {
            // Logging off in finally releases the destination session even when an assertion
            // fails.
            target.logoff();
        }
    }

    @Test
    void alertNotificationRecipientsAndEvent() throws Exception
    {
        IAlertNotification notification = (IAlertNotification) create("CrystalEnterprise.AlertNotification", "Note");
        // A new notification gets parent 64, starts with no recipients and has no event ID
        // property.
        assertEquals(64, notification.getParentID());
        assertTrue(notification.getRecipients().getRecipientIDs().isEmpty());
        assertThrows(SDKException.PropertyNotFound.class, notification::getEventID);
    }

    @Test
    void logicalGroupRefusesANewCommit() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        ILogicalGroup group = (ILogicalGroup) objs.add("CrystalEnterprise.LogicalGroup");
        assertNotNull(group.getDMRules());
        // The logical group exposes its DM rules, but a new one is refused at commit.
        assertThrows(SDKException.PluginInitialization.class, () -> s_store.commit(objs));
    }

    @Test
    void licenceRestrictionWithoutRestrictionsRestrictsNothing() throws Exception
    {
        ILicenseRestriction restriction = (ILicenseRestriction) create("CrystalEnterprise.LicenseRestriction", "Restriction");
        // With no restrictions, a lookup for any right returns null.
        assertNull(restriction.getRestrictedRights().getRestrictedRight(new RightDescriptor(3, "", false)));
        // The restricted-rights collection refuses clear with UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> restriction.getRestrictedRights().clear());
    }

    @Test
    void alertingApplicationSettings() throws Exception
    {
        IAlertingApp app = (IAlertingApp) create("CrystalEnterprise.Alerting", "Alerting");
        IAlertEmailConfiguration email = app.getAlertDeliveryConfigurations().getEmailConfiguration();
        email.setSubject("%SI_NAME%");
        email.getToAddresses().add("ops@example.org");
        // Changes to the returned email configuration show through a later call, so each call
        // returns the same configuration.
        assertEquals("%SI_NAME%", app.getAlertDeliveryConfigurations().getEmailConfiguration().getSubject());
        assertEquals(1, app.getAlertDeliveryConfigurations().getEmailConfiguration().getToAddresses().size());
        // The email configuration cannot be removed; removal throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> app.getAlertDeliveryConfigurations().removeEmailConfiguration());
        app.getNotificationCleanup().setExpiryPeriod(-3);
        // An expiry period of -3 reads back as 0.
        assertEquals(0, app.getNotificationCleanup().getExpiryPeriod());
    }
}
