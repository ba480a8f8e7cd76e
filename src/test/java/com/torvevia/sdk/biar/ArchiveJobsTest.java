package com.torvevia.sdk.biar;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.torvevia.sdk.biar.internal.BiarEngine;
import com.torvevia.sdk.biar.internal.XMLOptions;
import com.torvevia.sdk.biar.om.IObjectManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export of CMS objects with their files to a .biar, reading it back, and imports into a CMS. */
class ArchiveJobsTest
{
    @TempDir
    static Path s_dir;

    @BeforeAll
    static void derbyHome()
    {
        System.setProperty("bobj.om.tmpdir", s_dir.toString());
    }

    private static IEnterpriseSession logon(String cms) throws Exception
    {
        return CrystalEnterprise.getSessionMgr().logon("Administrator", "", cms, "secEnterprise");
    }

    /** A folder with one file in the CMS; returns it as committed. */
    private static IInfoObject folderWithFile(IInfoStore store, String name) throws Exception
    {
        File local = s_dir.resolve(name + ".txt").toFile();
        Files.write(local.toPath(), ("content of " + name).getBytes(StandardCharsets.UTF_8));
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject folder = objs.add("CrystalEnterprise.Folder");
        folder.setTitle(name);
        folder.setParentID(4);
        folder.getFiles().addFile(local);
        store.commit(objs);
        return folder;
    }

    @Test
    void exportReadBackAndImportIntoAnotherCms() throws Exception
    {
        IEnterpriseSession source = logon("biarsource:6400");
        IInfoStore store = (IInfoStore) source.getService("InfoStore");
        IInfoObject folder = folderWithFile(store, "Exported");
        String biar = s_dir.resolve("out.biar").toString();
        long opts = 0x100000 | 0x80000 | 0x200000;
        IInfoObjects objs = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + folder.getID());
        HashSet ids = new BiarEngine(source).exportToXML(objs, opts, biar);
        System.out.println("exported " + ids);
        try (ZipFile zip = new ZipFile(biar)) {
            zip.stream().forEach(e -> System.out.println("entry " + e.getName()));
            System.out.println(new String(zip.getInputStream(zip.getEntry("BusinessObjects.xml")).readAllBytes(), StandardCharsets.UTF_8));
        }
        System.out.println("version " + BiarEngine.getBiarInfo(biar).getVersion());

        IEnterpriseSession target = logon("biartarget:6400");
        IInfoStore tstore = (IInfoStore) target.getService("InfoStore");
        BiarEngine.ImportResult result = new BiarEngine(target).importFromXML(biar, null, null, opts);
        tstore.commit(result.getInfoObjects());
        IInfoObject read = (IInfoObject) tstore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='" + folder.getCUID() + "'").get(0);
        System.out.println("imported " + read.getID() + " " + read.getTitle() + " files " + read.getFiles().size());

        IObjectManager om = BIARFactory.getFactory().createOM(target);
        IImportOptions io = BIARFactory.getFactory().createImportOptions();
        om.importArchive(biar, io);
        System.out.println("om size " + om.size());
        om.commit();
        om.dispose();
        source.logoff();
        target.logoff();
    }
}
