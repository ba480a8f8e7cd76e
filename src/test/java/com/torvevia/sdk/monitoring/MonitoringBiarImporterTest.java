/*
 * Exercises MonitoringBiarImporter.main with the arguments Import, archive path, server, user,
 * password and authentication. The first test creates a folder with one file on one server and
 * exports it with BiarEngine to an archive. It imports that archive into another server and finds
 * the folder there by CUID, with its title and one file. The second expects a RuntimeException for
 * an archive that doesn't exist. The third creates two probes, a watch and a subscription in a
 * store file, exports them by running XSDUtility as its own process, imports them into a fresh
 * server, and reads back each kind.
 */
package com.torvevia.sdk.monitoring;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.biar.internal.BiarEngine;
import com.torvevia.sdk.biar.utility.XSDUtility;
import com.torvevia.sdk.biar.utility.XSDUtilityTest;
import com.torvevia.sdk.monitoring.biar.MonitoringBiarImporter;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IManagedEntityStatus;
import com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObject;
import com.torvevia.sdk.monitoring.plugin.desktop.subscription.ISubscriptionInfoObject;
import com.torvevia.sdk.monitoring.probe.internal.ProbeBean;
import com.torvevia.sdk.monitoring.probe.internal.Utility;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** MonitoringBiarImporter.main imports an archive into a CMS, with the files of its objects; probes, watches and subscriptions too. */
class MonitoringBiarImporterTest
{
    @TempDir
    Path m_dir;

    @Test
    void importsAnArchivedFolderWithItsFile() throws Exception
    {
        // Set to the test's temporary directory before any logon in each test.
        System.setProperty("bobj.om.tmpdir", m_dir.toString());
        IEnterpriseSession source = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monexport:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) source.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject folder = objs.add("CrystalEnterprise.Folder");
        folder.setTitle("Monitoring content");
        folder.setParentID(4);
        // Files.write returns the path it wrote, which is turned into a File for addFile.
        folder.getFiles().addFile(Files.write(m_dir.resolve("watch.txt"), "watch".getBytes()).toFile());
        store.commit(objs);
        String biar = m_dir.resolve("monitoring.biar").toString();
        // The query selects only the new folder by its ID, and the three flags are combined with
        // bitwise OR and passed to exportToXML as one int.
        new BiarEngine(source).exportToXML(store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + folder.getID()),
                0x100000 | 0x80000 | 0x200000, biar);
        // The source session ends before the import, which gets its server, user, password and
        // authentication only from its arguments.
        source.logoff();

        MonitoringBiarImporter.main(new String[] {"Import", biar, "monimport:6400", "Administrator", "", "secEnterprise"});

        IEnterpriseSession target = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monimport:6400",
                "secEnterprise");
        IInfoObjects found = ((IInfoStore) target.getService("InfoStore")).query(
                "SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='" + folder.getCUID() + "'");
        assertEquals(1, found.size());
        assertEquals("Monitoring content", ((IInfoObject) found.get(0)).getTitle());
        assertEquals(1, ((IInfoObject) found.get(0)).getFiles().size());
        target.logoff();
    }

    @Test
    void aFailedImportEndsWithAnError()
    {
        System.setProperty("bobj.om.tmpdir", m_dir.toString());
        String missing = m_dir.resolve("missing.biar").toString();
        // main must end with a RuntimeException here and not return normally.
        assertThrows(RuntimeException.class, () -> MonitoringBiarImporter.main(
                new String[] {"Import", missing, "monmissing:6400", "Administrator", "", "secEnterprise"}));
    }

    @Test
    void probesAndAWatchExportedWithTheArchiveToolImportIntoAFreshCms() throws Exception
    {
        System.setProperty("bobj.om.tmpdir", m_dir.toString());
        // the archive tool runs as its own program on the saved store, so the objects are made in that file
        System.setProperty("cms.store.file", m_dir.resolve("store.txt").toString());
        IEnterpriseSession source;
        try {
            // The store file property is cleared in finally, so it is gone even if creating the
            // objects fails; source is assigned inside the try and ends after it.
            source = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monsrc:6400", "secEnterprise");
            IInfoStore store = (IInfoStore) source.getService("InfoStore");
            // The two probes share a class name and a timeout of 10 and differ only by name. Each
            // is saved on its own, while the watch and subscription are committed together below.
            for (String name : new String[] {"CMS probe", "FRS probe"}) {
                ProbeBean bean = new ProbeBean();
                bean.setProbeName(name);
                bean.setProbeClassName("example.Probe");
                bean.setTimeout(10);
                Utility.createProbe(store, bean).save();
            }
            IInfoObjects objs = store.newInfoObjectCollection();
            IManagedEntityStatus watch = (IManagedEntityStatus) objs.add("CrystalEnterprise.MON.ManagedEntityStatus");
            watch.setTitle("CMS watch");
            watch.setRedThresholdCondition("Sessions > 100");
            ISubscriptionInfoObject subscription = (ISubscriptionInfoObject) objs.add("CrystalEnterprise.MON.Subscription");
            subscription.setTitle("Sessions subscription");
            subscription.setThreshold("Sessions > 10");
            store.commit(objs);
        } finally {
            System.clearProperty("cms.store.file");
        }
        source.logoff();
        String biar = m_dir.resolve("monitoring.biar").toString();
        StringBuilder out = new StringBuilder();
        // The exit code must be 0, with the collected output as the assertion message; the query
        // picks the three kinds by SI_KIND.
        assertEquals(0, XSDUtilityTest.run(m_dir, XSDUtility.class.getName(), "action=exportXML\nexportBiarLocation=" + biar
                + "\nexportQuery=SELECT * FROM CI_INFOOBJECTS WHERE SI_KIND IN ('MON.Probe','MON.ManagedEntityStatus','Subscription')\n"
                + "userName=Administrator\npassword=\nCMS=monsrc:6400\nauthentication=secEnterprise\n", out), out.toString());

        MonitoringBiarImporter.main(new String[] {"Import", biar, "monfresh:6400", "Administrator", "", "secEnterprise"});

        IEnterpriseSession target = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monfresh:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) target.getService("InfoStore");
        // ORDER BY SI_NAME puts CMS probe before FRS probe, so index 0 is the CMS probe; both
        // probes carry the same class name, which is checked on index 1.
        IInfoObjects probes = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_KIND='MON.Probe' ORDER BY SI_NAME");
        assertEquals(2, probes.size());
        assertEquals("CMS probe", ((IInfoObject) probes.get(0)).getTitle());
        assertEquals("example.Probe", ((IProbeInfoObject) probes.get(1)).getProbeClassName());
        IInfoObjects watches = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_KIND='MON.ManagedEntityStatus'");
        assertEquals(1, watches.size());
        assertEquals("Sessions > 100", ((IManagedEntityStatus) watches.get(0)).getRedThresholdCondition());
        // The subscription is found under the SI_KIND Subscription, the same kind name the export
        // query named.
        IInfoObjects subscriptions = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_KIND='Subscription'");
        assertEquals(1, subscriptions.size());
        assertEquals("Sessions > 10", ((ISubscriptionInfoObject) subscriptions.get(0)).getThreshold());
        target.logoff();
    }
}
