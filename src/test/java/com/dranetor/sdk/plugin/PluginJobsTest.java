package com.dranetor.sdk.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;

import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Plugin kinds of 003_com through the SDK, against the CMS stand-in. */
class PluginJobsTest
{
    private static IEnterpriseSession s_session;
    private static IInfoStore s_store;

    @BeforeAll
    static void logon() throws SDKException
    {
        s_session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "plugins:6400", "secEnterprise");
        s_store = (IInfoStore) s_session.getService("InfoStore");
    }

    @AfterAll
    static void logoff()
    {
        s_session.logoff();
    }

    private static IInfoObject one(String query) throws SDKException
    {
        IInfoObjects objs = s_store.query(query);
        assertEquals(1, objs.size(), query);
        return (IInfoObject) objs.get(0);
    }

    @Test
    void factoriesMakeTheKindsObjects() throws Exception
    {
        assertTrue(one("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_ID=4") instanceof IFolder);
        IPluginInfo folder = s_store.getPluginMgr().getPluginInfo("CrystalEnterprise.Folder");
        assertEquals("Folder", folder.getName(Locale.ENGLISH));
        assertThrows(SDKException.PluginNotFound.class, () -> folder.getFactory().makePlugin("admin"));
    }
}
