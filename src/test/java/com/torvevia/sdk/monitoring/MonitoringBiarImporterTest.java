package com.torvevia.sdk.monitoring;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.biar.internal.BiarEngine;
import com.torvevia.sdk.monitoring.biar.MonitoringBiarImporter;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** MonitoringBiarImporter.main imports an archive into a CMS, with the files of its objects. */
class MonitoringBiarImporterTest
{
    @TempDir
    Path m_dir;

    @Test
    void importsAnArchivedFolderWithItsFile() throws Exception
    {
        System.setProperty("bobj.om.tmpdir", m_dir.toString());
        IEnterpriseSession source = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "monexport:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) source.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject folder = objs.add("CrystalEnterprise.Folder");
        folder.setTitle("Monitoring content");
        folder.setParentID(4);
        folder.getFiles().addFile(Files.write(m_dir.resolve("watch.txt"), "watch".getBytes()).toFile());
        store.commit(objs);
        String biar = m_dir.resolve("monitoring.biar").toString();
        new BiarEngine(source).exportToXML(store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + folder.getID()),
                0x100000 | 0x80000 | 0x200000, biar);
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
}
