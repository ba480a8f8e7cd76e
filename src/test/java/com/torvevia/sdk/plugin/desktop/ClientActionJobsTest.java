/*
 * Tests client-action objects and the report conversion tool, each test through its own session
 * that it logs on to and logs off. The first test reads an installed action, action set and usage
 * by title, then changes and saves the action, re-reads it, and calls reset to check that the
 * defaults return. The second test commits a conversion tool with two settings and reads them back
 * by title.
 */
package com.torvevia.sdk.plugin.desktop;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.plugin.desktop.ReportConvTool.IReportConvTool;
import com.torvevia.sdk.plugin.desktop.clientaction.IClientAction;
import com.torvevia.sdk.plugin.desktop.clientactionset.IClientActionSet;
import com.torvevia.sdk.plugin.desktop.clientactionusage.IClientActionUsage;

import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The installed client action, its action set and usage; reset to the defaults; the conversion tool object. */
class ClientActionJobsTest
{
    /**
     * Returns the first object in CI_APPOBJECTS whose title matches, leaving the caller to cast it
     * to the expected interface.
     */
    private static IInfoObject byName(IInfoStore store, String name) throws Exception
    {
        return (IInfoObject) store.query("SELECT * FROM CI_APPOBJECTS WHERE SI_NAME='" + name + "'").get(0);
    }

    @Test
    void clientActionSetAndUsageChangedAndReset() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "actions:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IClientAction action = (IClientAction) byName(store, "Open action");
        IClientActionSet set = (IClientActionSet) byName(store, "List actions");
        IClientActionUsage usage = (IClientActionUsage) byName(store, "Toolbar usage");
        assertEquals("Open", action.getDisplayName(Locale.ENGLISH));
        assertEquals("/open.do?cafWebSesInit=true", action.getUrl());
        assertEquals("list", set.getPageType());
        // The set must hold exactly the action's ID. Both sides are turned into lists so the
        // comparison covers both count and order.
        assertEquals(Arrays.asList(action.getID()), Arrays.asList(set.getActions().toArray()));
        assertEquals("Toolbar", usage.getDisplayName(Locale.ENGLISH));

        action.setDisplayName(Locale.ENGLISH, "Open report");
        action.setPriority(9);
        // Clearing the action's sets and usages before the save lets the reset below show that
        // they are restored.
        action.getActionSets().clear();
        action.getUsages().clear();
        action.save();
        // Reads the action back after the save, so the checks see the stored state rather than the
        // local object.
        action = (IClientAction) byName(store, "Open action");
        assertEquals("Open report", action.getDisplayName(Locale.ENGLISH));
        assertTrue(action.getActionSets().isEmpty());

        // reset restores the defaults on the action in place. The English name returns to "Open",
        // priority 9 goes back to 5, the cleared set and usage are both restored, and the action
        // reports isCustom false.
        action.reset();
        assertEquals("Open", action.getDisplayName(Locale.ENGLISH));
        assertEquals(5, action.getPriority());
        assertEquals(Arrays.asList(set.getID()), Arrays.asList(action.getActionSets().toArray()));
        assertEquals(Arrays.asList(usage.getID()), Arrays.asList(action.getUsages().toArray()));
        assertFalse(action.isCustom());
        session.logoff();
    }

    @Test
    void reportConversionToolKeepsItsSettings() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "convtool:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IReportConvTool tool = (IReportConvTool) objs.add("CrystalEnterprise.ReportConvTool");
        tool.setTitle("Report Conversion Tool");
        // Two settings are set before the commit, then read back from a fresh query to show that
        // both are stored.
        tool.setPoweredByLogoShown(true);
        tool.setConnection(2);
        store.commit(objs);
        tool = (IReportConvTool) byName(store, "Report Conversion Tool");
        assertTrue(tool.isPoweredByLogoShown());
        assertEquals(2, tool.getConnection());
        session.logoff();
    }
}
