/*
 * Tests migration of an analysis whose workspace file is version 3, from a source CMS to a target
 * CMS through UpgradeHost. Setup logs on to both systems, commits the connection "Retail Sales" in
 * the source and migrates it first; an analysis migration looks up its connection in the
 * destination by caption and fails when it is absent. Each test commits an analysis built from the
 * workspace-v3.xml resource, optionally edited by string replacements, and migrates it by title.
 * It then either downloads the destination's workspace and checks it with XPath, or checks the
 * errors and that nothing reached the destination.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.infostore.CmsLogon;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.commonconnection.ICommonConnection;
import com.torvevia.sdk.plugin.desktop.commonconnection.IConnectionParameter;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.MigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.UpgradeHost;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasConnectionFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Migration of a version-3 analysis workspace from one CMS to another through the upgrade host. */
class MDAnalysisMigrationTest
{
    /**
     * These are opened once in logon and shared by every test. s_store is always the source and
     * s_destination the target of each migration.
     */
    private static IEnterpriseSession s_source;
    private static IEnterpriseSession s_target;
    private static IInfoStore s_store;
    private static IInfoStore s_destination;

    @BeforeAll
    static void logon() throws Exception
    {
        s_source = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "mdasource:6400", "secEnterprise");
        s_target = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "mdatarget:6400", "secEnterprise");
        s_store = (IInfoStore) s_source.getService("InfoStore");
        s_destination = (IInfoStore) s_target.getService("InfoStore");
        IInfoObjects objs = s_store.newInfoObjectCollection();
        ICommonConnection connection = (ICommonConnection) objs.add("CrystalEnterprise.CommonConnection");
        connection.setTitle("Retail Sales");
        // The server and the OLAP parameters describe the connection that the migrated workspace
        // is expected to name.
        connection.properties().setProperty(PropertyIDs.SI_SERVER, "olap.example:2383");
        connection.getParameters().add("AUTHENTYPE", IConnectionParameter.CeConnectionParameterType.INTEGER_TYPE, "3");
        connection.getParameters().add("PROVIDER", IConnectionParameter.CeConnectionParameterType.STRING_TYPE, "SSAS2008");
        connection.getParameters().add("CATALOG", IConnectionParameter.CeConnectionParameterType.STRING_TYPE, "Retail");
        connection.getParameters().add("CUBE", IConnectionParameter.CeConnectionParameterType.STRING_TYPE, "Sales");
        s_store.commit(objs);
        // Migrates the connection before any test runs, so the analyses migrated later can find
        // "Retail Sales" in the destination.
        new UpgradeHost(s_store, s_destination, 1200, false)
                .migrate("SELECT * FROM CI_APPOBJECTS WHERE SI_NAME='Retail Sales'", Locale.ENGLISH);
    }

    @AfterAll
    static void logoff()
    {
        // Logs off both sessions opened in logon, after all tests have run.
        s_source.logoff();
        s_target.logoff();
    }

    /** Commits an analysis holding the sample workspace, with its XML changed by the replacements. */
    private static IInfoObject analysis(String title, String... replacements) throws Exception
    {
        String xml;
        // Reads the sample workspace from the class path as UTF-8 text.
        try (InputStream in = MDAnalysisMigrationTest.class.getResourceAsStream("workspace-v3.xml"))
        {
            xml = new String(in.readAllBytes(), "UTF-8");
        }
        // Replacements are (target, replacement) pairs applied in order, each replacing every
        // literal occurrence. A later pair therefore sees the text the earlier pairs produced.
        for (int i = 0; i < replacements.length; i += 2)
            xml = xml.replace(replacements[i], replacements[i + 1]);
        // The edited XML goes to a temporary .amw file, deleted when the JVM exits, and is
        // attached to the analysis with addFile.
        File file = File.createTempFile("workspace", ".amw");
        file.deleteOnExit();
        Files.write(file.toPath(), xml.getBytes("UTF-8"));
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject analysis = objs.add("CrystalEnterprise.MDAnalysis");
        analysis.setTitle(title);
        analysis.properties().setProperty(PropertyIDs.SI_PARENTID, 4);
        // One connection entry, counted by SI_TOTAL 1, holds the source connection CUID. The first
        // test checks that migration replaces this value with the CUID of the migrated "Retail
        // Sales" connection.
        IProperties connections = analysis.properties().addProperties(PropertyIDs.SI_CONNECTION);
        connections.setProperty(PropertyIDs.SI_TOTAL, 1);
        IProperties first = connections.addProperties(1);
        first.setProperty(PropertyIDs.SI_NAME, "1");
        first.setProperty(PropertyIDs.SI_VALUE, "AOldSourceConnectionCuid");
        analysis.getFiles().addFile(file);
        s_store.commit(objs);
        return analysis;
    }

    private static MigrationUpdateResult migrate(String title, int version) throws Exception
    {
        // A new host is built for each call with the given version. Exactly one result is expected
        // for the title, and it is cast to MigrationUpdateResult to reach its errors and
        // exceptions.
        List<IMigrationUpdateResult> results = new UpgradeHost(s_store, s_destination, version, false)
                .migrate("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='" + title + "'", Locale.ENGLISH);
        assertEquals(1, results.size());
        return (MigrationUpdateResult) results.get(0);
    }

    private static String workspace(IInfoStore store, String title) throws Exception
    {
        // Downloads the first file of the titled object into a buffer sized by getSize and decodes
        // it as UTF-8.
        IInfoObject read = (IInfoObject) store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='" + title + "'").get(0);
        IRemoteFile file = (IRemoteFile) read.getFiles().get(0);
        byte[] bytes = new byte[(int) file.getSize()];
        file.download(bytes);
        file.commit();
        return new String(bytes, "UTF-8");
    }

    @Test
    void workspaceIsMigratedToTheNewFormat() throws Exception
    {
        analysis("Sales analysis");
        MigrationUpdateResult result = migrate("Sales analysis", 1200);
        // The message supplier runs only on failure and shows the recorded errors and exceptions.
        assertTrue(result.isSuccessful(), () -> result.getErrors() + " " + result.getExceptions());

        IInfoObject migrated = (IInfoObject) s_destination.query(
                "SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Sales analysis'").get(0);
        IInfoObject connection = (IInfoObject) s_destination.query(
                "SELECT * FROM CI_APPOBJECTS WHERE SI_NAME='Retail Sales'").get(0);
        // The analysis's connection entry must now hold the CUID of the "Retail Sales" connection
        // as it exists in the destination.
        assertEquals(connection.getCUID(), migrated.properties().getProperties(PropertyIDs.SI_CONNECTION)
                .getProperties(1).getString(PropertyIDs.SI_VALUE));

        Document workspace = DocumentHelper.parseText(workspace(s_destination, "Sales analysis"));
        // Each XPath checks one converted part of the workspace. For example, the connection
        // snapshot must take the connection's title as its caption.
        assertEquals("Retail Sales", value(workspace, "//ConnectionSnapshot/@caption"));
        assertEquals("NULL_SUPPRESSION_COLUMN_ROW", value(workspace, "//QuerySnapshot[@id='q1']/@nullSuppressionType"));
        assertEquals("AXIS_SLICE", value(workspace, "//HierarchyInfoSnapshot[@hierarchyUniqueName='[Store]|[Store]']/@axis"));
        assertEquals("'HIERARCHY_NODE/[Time].[Year]/[Time].[2023]' + 'HIERARCHY_NODE/[Time].[Year]/[Time].[2024]'",
                value(workspace, "//CustomCalculationSnapshot/@expression"));
        assertEquals("Rank", value(workspace, "//DynamicCalculationSnapshot/@operatorType"));
        // the members replayed from the command history: 2023 drilled down to its quarters
        assertEquals(2, workspace.selectNodes("//selection[@hierarchy='[Time]|[Time]']/member[contains(@id, '[Time].[2023].')]").size());
        // Exactly one measure in the selection is a calculated member, identified by the
        // "CALCULATION/" prefix.
        assertEquals(1, workspace.selectNodes("//selection[@hierarchy='[Measures]|[Measures]']/member[starts-with(@id, 'CALCULATION/')]").size());
        assertEquals("MEMBER/[Store]/[Store].[France]", value(workspace, "/workspace/@activeSliceMemberIdentifier"));
        assertEquals("false", value(workspace, "//ValueSortSnapshot/@ascending"));
        assertEquals("AXIS_COLUMN", value(workspace, "//sort/@axis"));
        // Picks the exception priority whose priority equals that of the first exception rule, and
        // checks its color.
        assertEquals("RED_1", value(workspace, "//ExceptionPrioritySnapshot[@priority=//ExceptionRuleSnapshot[1]/@priority]/@color"));
        assertEquals("Sheet 1", value(workspace, "//PageSnapshot/@name"));
        assertEquals("true", value(workspace, "//CrosstabSnapshot/@masterComponent"));
        assertEquals("LINE_CHART", value(workspace, "//ChartSnapshot/@type"));
        assertEquals("false", value(workspace, "//ChartSnapshot/@displayParentTotals"));
        assertEquals("S", value(workspace, "//ZoneSnapshot[@componentSnapshot='ch1']/@positionType"));
    }

    @Test
    void rowAxisResizedWidthAndHeightKeepTheirDimension() throws Exception
    {
        // Uses the unedited resource; this test and the next differ only in which axis's width and
        // height sizes they check.
        analysis("Row resize analysis");
        MigrationUpdateResult result = migrate("Row resize analysis", 1200);
        assertTrue(result.isSuccessful(), () -> result.getErrors() + " " + result.getExceptions());
        Document workspace = DocumentHelper.parseText(workspace(s_destination, "Row resize analysis"));
        assertEquals("120", value(workspace, "//resizeManagerSnapshot/rowAxisWidthSnapshots/ResizeSpecificationSnapshot/@size"));
        assertEquals("30", value(workspace, "//resizeManagerSnapshot/rowAxisHeightSnapshots/ResizeSpecificationSnapshot/@size"));
    }

    @Test
    void columnAxisResizedWidthAndHeightKeepTheirDimension() throws Exception
    {
        analysis("Column resize analysis");
        MigrationUpdateResult result = migrate("Column resize analysis", 1200);
        assertTrue(result.isSuccessful(), () -> result.getErrors() + " " + result.getExceptions());
        Document workspace = DocumentHelper.parseText(workspace(s_destination, "Column resize analysis"));
        assertEquals("90", value(workspace, "//resizeManagerSnapshot/columnAxisWidthSnapshots/ResizeSpecificationSnapshot/@size"));
        assertEquals("25", value(workspace, "//resizeManagerSnapshot/columnAxisHeightSnapshots/ResizeSpecificationSnapshot/@size"));
    }

    @Test
    void queryWithoutCalculatedMembersKeepsItsActiveSlice() throws Exception
    {
        // Removing the empty CalculatedMembers element must not lose the active slice member.
        analysis("Plain analysis", "<CalculatedMembers/>", "");
        MigrationUpdateResult result = migrate("Plain analysis", 1200);
        assertTrue(result.isSuccessful(), () -> result.getErrors() + " " + result.getExceptions());
        Document workspace = DocumentHelper.parseText(workspace(s_destination, "Plain analysis"));
        assertEquals("MEMBER/[Store]/[Store].[France]", value(workspace, "/workspace/@activeSliceMemberIdentifier"));
    }

    @Test
    void calculationWithoutSelectionLeavesTheOthersMigrated() throws Exception
    {
        // Inserts a calculation with id CALC-0 before CALC-1; its selection field has no member in
        // it. Migration still succeeds, and the first custom-calculation expression is still
        // CALC-1's.
        analysis("Blank field analysis", "<calculation type=\"addition\" id=\"{CALC-1}\"",
                "<calculation type=\"addition\" id=\"{CALC-0}\" caption=\"Blank\" uniqueName=\"[Time].[Blank]\" dimensionUniqueName=\"[Time]\" hierarchyUniqueName=\"[Time]\">"
                + "<selectionField id=\"firstField\" currentType=\"member\"/></calculation>"
                + "<calculation type=\"addition\" id=\"{CALC-1}\"");
        MigrationUpdateResult result = migrate("Blank field analysis", 1200);
        assertTrue(result.isSuccessful(), () -> result.getErrors() + " " + result.getExceptions());

        Document workspace = DocumentHelper.parseText(workspace(s_destination, "Blank field analysis"));
        assertEquals("'HIERARCHY_NODE/[Time].[Year]/[Time].[2023]' + 'HIERARCHY_NODE/[Time].[Year]/[Time].[2024]'",
                value(workspace, "//CustomCalculationSnapshot/@expression"));
    }

    @Test
    void eachQueryGetsAMasterComponentWhenTheirIdsJoinAlike() throws Exception
    {
        // Renames query group qg1 to 1 and query q1 to 12, and adds group 11 holding query 2, so
        // both group-plus-query pairs join to "112". The chart's active state is then moved to
        // group 11 and query 2, and the chart must still be a master component.
        analysis("Joined ids analysis", "qg1", "1", "\"q1\"", "\"12\"",
                "</querygroup>", "</querygroup><querygroup id=\"11\"><query id=\"2\" connectionId=\"1\"><hierarchies/></query></querygroup>",
                "<activeState", "<activeState queryGroupId=\"11\" queryId=\"2\"/><activeState",
                "queryGroupId=\"1\" queryId=\"12\" chartOvCurrentPage", "queryGroupId=\"11\" queryId=\"2\" chartOvCurrentPage");
        MigrationUpdateResult result = migrate("Joined ids analysis", 1200);
        assertTrue(result.isSuccessful(), () -> result.getErrors() + " " + result.getExceptions());

        Document workspace = DocumentHelper.parseText(workspace(s_destination, "Joined ids analysis"));
        assertEquals("true", value(workspace, "//ChartSnapshot/@masterComponent"));
    }

    private static String value(Document document, String xpath)
    {
        // dom4j's valueOf returns the string value of the first match, or an empty string when
        // nothing matches.
        return document.valueOf(xpath);
    }

    @Test
    void migrationLogsOffTheSessionsItOpens() throws Exception
    {
        analysis("Session analysis");
        // Counts the target's open sessions before the migration. An equal count afterwards shows
        // that the migration logged off every session it opened.
        int before = CmsLogon.sessions(s_target);
        MigrationUpdateResult result = migrate("Session analysis", 1200);
        assertTrue(result.isSuccessful(), () -> result.getErrors() + " " + result.getExceptions());
        assertEquals(before, CmsLogon.sessions(s_target));
    }

    @Test
    void connectionWithSingleSignOnGetsACredentialFromTheCMS() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        ICommonConnection connection = (ICommonConnection) objs.add("CrystalEnterprise.CommonConnection");
        connection.setTitle("Retail SSO");
        connection.properties().setProperty(PropertyIDs.SI_SERVER, "olap.example:2383");
        // A connection with AUTHENTYPE "2" is migrated on its own first. The analysis is then
        // pointed at it by replacing the fallback caption.
        connection.getParameters().add("AUTHENTYPE", IConnectionParameter.CeConnectionParameterType.INTEGER_TYPE, "2");
        connection.getParameters().add("PROVIDER", IConnectionParameter.CeConnectionParameterType.STRING_TYPE, "SSAS2008");
        s_store.commit(objs);
        new UpgradeHost(s_store, s_destination, 1200, false)
                .migrate("SELECT * FROM CI_APPOBJECTS WHERE SI_NAME='Retail SSO'", Locale.ENGLISH);
        analysis("SSO analysis", "fallback_caption=\"Retail Sales\"", "fallback_caption=\"Retail SSO\"");
        MigrationUpdateResult result = migrate("SSO analysis", 1200);
        assertTrue(result.isSuccessful(), () -> result.getErrors() + " " + result.getExceptions());

        IInfoObject migrated = (IInfoObject) s_destination.query("SELECT * FROM CI_APPOBJECTS WHERE SI_NAME='Retail SSO'").get(0);
        // The target session's security session, reached through the internal interface, must
        // yield a credential named for the logged-on user, Administrator.
        ISecuritySession security = ((IEnterpriseSessionSecurity) s_target).getSecuritySession();
        assertEquals("Administrator", MdasConnectionFactory.getInstance(security).getGSSCredential(migrated).getName().toString());
    }

    @Test
    void singleSignOnMigrationLogsOffTheSessionsItOpens() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        ICommonConnection connection = (ICommonConnection) objs.add("CrystalEnterprise.CommonConnection");
        connection.setTitle("Retail SNC");
        connection.properties().setProperty(PropertyIDs.SI_SERVER, "olap.example:2383");
        // The same set-up as the previous test but with AUTHENTYPE "4", checked by counting
        // sessions like migrationLogsOffTheSessionsItOpens.
        connection.getParameters().add("AUTHENTYPE", IConnectionParameter.CeConnectionParameterType.INTEGER_TYPE, "4");
        connection.getParameters().add("PROVIDER", IConnectionParameter.CeConnectionParameterType.STRING_TYPE, "SSAS2008");
        s_store.commit(objs);
        new UpgradeHost(s_store, s_destination, 1200, false)
                .migrate("SELECT * FROM CI_APPOBJECTS WHERE SI_NAME='Retail SNC'", Locale.ENGLISH);
        analysis("SNC analysis", "fallback_caption=\"Retail Sales\"", "fallback_caption=\"Retail SNC\"");
        int before = CmsLogon.sessions(s_target);
        MigrationUpdateResult result = migrate("SNC analysis", 1200);
        assertTrue(result.isSuccessful(), () -> result.getErrors() + " " + result.getExceptions());
        assertEquals(before, CmsLogon.sessions(s_target));
    }

    @Test
    void otherVersionsAreRecordedAsErrorsAndLeaveTheFile() throws Exception
    {
        // Changing the workspace version to 2 must produce the version error. It must also create
        // nothing in the destination and leave the source file byte for byte as it was.
        analysis("Old analysis", "<workspace version=\"3\">", "<workspace version=\"2\">");
        String before = workspace(s_store, "Old analysis");
        MigrationUpdateResult result = migrate("Old analysis", 1200);
        assertEquals(List.of("Workspace version 2 is not supported; only version 3 can be migrated."), result.getErrors());
        // Migrating the same object with host version 1100 fails on the host's version instead,
        // with its own error message.
        assertEquals(List.of("Migration from version 1,100 is not supported."), migrate("Old analysis", 1100).getErrors());
        assertEquals(0, s_destination.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Old analysis'").size());
        assertEquals(before, workspace(s_store, "Old analysis"));
    }

    @Test
    void connectionMissingFromTheCMSStopsTheMigration() throws Exception
    {
        // The caption "Finance" matches no connection in the destination. The migration records
        // the missing-connection error and leaves the source workspace unchanged.
        analysis("Finance analysis", "fallback_caption=\"Retail Sales\"", "fallback_caption=\"Finance\"");
        String before = workspace(s_store, "Finance analysis");
        MigrationUpdateResult result = migrate("Finance analysis", 1200);
        assertEquals(List.of("The connection Finance was not found in the destination system."), result.getErrors());
        assertEquals(0, s_destination.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Finance analysis'").size());
        assertEquals(before, workspace(s_store, "Finance analysis"));
    }
}
