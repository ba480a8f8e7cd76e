/*
 * One export in @BeforeAll creates a folder with an attached file, and a group with a right on
 * that folder set to not granted. It commits them to one CMS and writes the query result to a
 * .biar file that every test reads. Each test logs on to its own CMS name. It then either inspects
 * the archive as a zip, imports it through BiarEngine.importFromXML and commits the returned
 * objects, or imports it through an object manager from BIARFactory, which is disposed before
 * logoff. rewrite produces altered copies of the archive by editing or dropping its XML entry.
 * readBack finds the folder by CUID and fileText downloads its first file.
 */
package com.torvevia.sdk.biar;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IEffectiveRight;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.BiarEngine;
import com.torvevia.sdk.biar.internal.InfoObjectPropertyList;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.query.IAdvObjectManager;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export of CMS objects with their files to a .biar, reading it back, and imports into a CMS and the object manager. */
class ArchiveJobsTest
{
    /**
     * Three bit flags combined with OR; the same value is passed to export and to the imports that
     * check files and security.
     */
    private static final long FRS_STRICT_SECURITY = 0x100000 | 0x80000 | 0x200000;

    @TempDir
    static Path s_dir;

    private static IInfoObject s_folder, s_group;
    private static String s_biar;

    @BeforeAll
    static void exportFolderWithFile() throws Exception
    {
        // The property is set before any object manager is created, so its working files land in
        // the test directory.
        System.setProperty("bobj.om.tmpdir", s_dir.toString());
        IEnterpriseSession source = logon("biarsource:6400");
        IInfoStore store = (IInfoStore) source.getService("InfoStore");
        Path local = s_dir.resolve("report.txt");
        Files.write(local, "content of the report".getBytes(StandardCharsets.UTF_8));
        IInfoObjects objs = store.newInfoObjectCollection();
        s_folder = objs.add("CrystalEnterprise.Folder");
        s_folder.setTitle("Exported");
        // The import test later expects this same parent ID on the imported folder.
        s_folder.setParentID(4);
        s_folder.getFiles().addFile(local.toFile());
        s_group = objs.add("CrystalEnterprise.UserGroup");
        s_group.setTitle("Auditors");
        // The folder gets an explicit principal entry for the new group, holding right 3 with
        // granted set to false; the CMS import test checks that it survives.
        s_folder.getSecurityInfo2().getExplicitPrincipals().add(s_group.getID()).getRights().add(new RightDescriptor(3, "", false)).setGranted(false);
        store.commit(objs);

        s_biar = s_dir.resolve("out.biar").toString();
        new BiarEngine(source).exportToXML(store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Exported'"),
            FRS_STRICT_SECURITY, s_biar);
        source.logoff();
    }

    private static IEnterpriseSession logon(String cms) throws Exception
    {
        return CrystalEnterprise.getSessionMgr().logon("Administrator", "", cms, "secEnterprise");
    }

    /**
     * Every entry is read fully into memory and keyed by name, so the original entry order is not
     * kept.
     */
    private static Map<String, byte[]> entries(String zip) throws Exception
    {
        Map<String, byte[]> out = new HashMap<>();
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : java.util.Collections.list(z.entries()))
                out.put(e.getName(), z.getInputStream(e).readAllBytes());
        }
        return out;
    }

    /** The archive with BusinessObjects.xml changed by the given edit. */
    private static String rewrite(String name, java.util.function.UnaryOperator<String> xml) throws Exception
    {
        // All entries are copied into a new zip. The XML entry is passed through the edit, and a
        // null result leaves that entry out.
        String path = s_dir.resolve(name).toString();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path))) {
            for (Map.Entry<String, byte[]> e : entries(s_biar).entrySet()) {
                byte[] data = e.getValue();
                if (e.getKey().equals("BusinessObjects.xml")) {
                    String edited = xml.apply(new String(data, StandardCharsets.UTF_8));
                    if (edited == null)
                        continue;
                    data = edited.getBytes(StandardCharsets.UTF_8);
                }
                out.putNextEntry(new ZipEntry(e.getKey()));
                out.write(data);
            }
        }
        return path;
    }

    private static IInfoObject readBack(IInfoStore store) throws Exception
    {
        // The lookup uses the CUID because IDs differ between CMSs, and exactly one match is
        // required.
        IInfoObjects found = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='" + s_folder.getCUID() + "'");
        assertEquals(1, found.size());
        return (IInfoObject) found.get(0);
    }

    private static String fileText(IInfoObject obj) throws Exception
    {
        IRemoteFile remote = (IRemoteFile) obj.getFiles().get(0);
        // The buffer is sized from the remote file's reported size, then filled by download.
        byte[] back = new byte[(int) remote.getSize()];
        remote.download(back);
        remote.commit();
        return new String(back, StandardCharsets.UTF_8);
    }

    @Test
    void exportWritesObjectsFilesAndVersion() throws Exception
    {
        Map<String, byte[]> zip = entries(s_biar);
        // The attached file is stored under the folder's CUID followed by ".001".
        assertEquals("content of the report", new String(zip.get(s_folder.getCUID() + ".001"), StandardCharsets.UTF_8));
        String xml = new String(zip.get("BusinessObjects.xml"), StandardCharsets.UTF_8);
        assertTrue(xml.contains(">" + s_folder.getCUID() + "<") && xml.contains(">Exported<"), xml);
        assertEquals(1200, BiarEngine.getBiarInfo(s_biar).getVersion());
    }

    @Test
    void importIntoCmsWithFilesAndSecurity() throws Exception
    {
        IEnterpriseSession target = logon("biartarget:6400");
        IInfoStore store = (IInfoStore) target.getService("InfoStore");
        // the group that the archive names by CUID has another ID here
        IInfoObjects groups = store.newInfoObjectCollection();
        IInfoObject group = groups.add("CrystalEnterprise.UserGroup");
        group.setTitle("Auditors");
        group.properties().setProperty(PropertyIDs.SI_CUID, s_group.getCUID());
        store.commit(groups);
        // The IDs differ, so the right on the imported folder can only reach this group if the
        // import resolves the principal by CUID.
        assertNotEquals(s_group.getID(), group.getID());
        // importFromXML only builds the objects; they reach the CMS through this commit.
        store.commit(new BiarEngine(target).importFromXML(s_biar, null, null, FRS_STRICT_SECURITY).getInfoObjects());

        IInfoObject read = readBack(store);
        assertEquals("Exported", read.getTitle());
        assertEquals(4, read.getParentID());
        assertEquals("content of the report", fileText(read));
        IExplicitPrincipal principal = read.getSecurityInfo2().getExplicitPrincipals().iterator().next();
        assertFalse(principal.getRights().get(new RightDescriptor(3, "", false)).isGranted());
        // The effective rights are looked up with the target group's own ID, and the first of them
        // must be right 3, not granted.
        IEffectiveRight right = (IEffectiveRight) read.getSecurityInfo2().getAnyPrincipal(group.getID()).getRights().iterator().next();
        assertEquals(3, right.getID());
        assertFalse(right.isGranted());
        target.logoff();
    }

    @Test
    void importFilesOverAnObjectThatHasNone() throws Exception
    {
        // This CMS already holds a folder with the exported CUID but no files, so the import must
        // add the file to the existing object.
        IEnterpriseSession target = logon("biarnofilesyet:6400");
        IInfoStore store = (IInfoStore) target.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject folder = objs.add("CrystalEnterprise.Folder");
        folder.setTitle("Exported");
        folder.setParentID(4);
        folder.properties().setProperty(PropertyIDs.SI_CUID, s_folder.getCUID());
        store.commit(objs);
        IObjectManager om = BIARFactory.getFactory().createOM(target);
        try {
            om.importArchive(s_biar, BIARFactory.getFactory().createImportOptions());
            // The commit result carries any fatal exception, and null means the commit went
            // through.
            assertNull(om.commit().getFatalException());
            assertEquals("content of the report", fileText(readBack(store)));
        }
        finally {
            om.dispose();
            target.logoff();
        }
    }

    @Test
    void importKeepsInstancesUpdatedAtTheSameTime() throws Exception
    {
        IEnterpriseSession source = logon("biarinstances:6400");
        IInfoStore store = (IInfoStore) source.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        // Two folders are committed, then marked as instance objects on the queried copies with
        // the same update timestamp, Date(0). These changes are not committed; they are exported
        // straight from that collection.
        for (int i = 0; i < 2; i++) {
            IInfoObject run = objs.add("CrystalEnterprise.Folder");
            run.setTitle("Run " + i);
            run.setParentID(4);
        }
        store.commit(objs);
        IInfoObjects runs = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME LIKE 'Run %'");
        for (int i = 0; i < runs.size(); i++) {
            ((IInfoObject) runs.get(i)).properties().setProperty(InfoObjectPropertyList.instanceobject_i, true);
            ((IInfoObject) runs.get(i)).properties().setProperty(PropertyIDs.SI_UPDATE_TS, new java.util.Date(0));
        }
        String biar = s_dir.resolve("instances.biar").toString();
        new BiarEngine(source).exportToXML(runs, 0, biar);
        source.logoff();

        IEnterpriseSession target = logon("biarinstancesin:6400");
        // Both objects must come back, although they share the same update time.
        assertEquals(2, new BiarEngine(target).importFromXML(biar, null, null, 0).getInfoObjects().size());
        target.logoff();
    }

    @Test
    void importThroughObjectManagerIntoDerbyCommitAndExportBack() throws Exception
    {
        IEnterpriseSession target = logon("biarom:6400");
        IObjectManager om = BIARFactory.getFactory().createOM(target);
        try {
            om.importArchive(s_biar, BIARFactory.getFactory().createImportOptions());
            // After import the manager holds exactly one object, readable by the folder's CUID
            // before anything is committed.
            assertEquals(1, om.size());
            assertEquals("Exported", om.read(s_folder.getCUID()).getTitle());
            assertNull(om.commit().getFatalException());
            assertEquals("content of the report", fileText(readBack((IInfoStore) target.getService("InfoStore"))));

            String back = s_dir.resolve("back.biar").toString();
            // The archive exported back from the manager still contains the file entry under the
            // same name.
            om.exportToArchive(back, BIARFactory.getFactory().createExportOptions());
            assertTrue(entries(back).containsKey(s_folder.getCUID() + ".001"));
        }
        finally {
            om.dispose();
            target.logoff();
        }
    }

    @Test
    void objectManagerCommitsWithoutFilesWhenTheyAreLeftOut() throws Exception
    {
        IEnterpriseSession target = logon("biarnofiles:6400");
        IObjectManager om = BIARFactory.getFactory().createOM(target);
        try {
            IImportOptions options = BIARFactory.getFactory().createImportOptions();
            ((com.torvevia.sdk.biar.internal.ImportOptions) options).setIncludeFRSFiles(false);
            om.importArchive(s_biar, options);
            assertNull(om.commit().getFatalException());
            assertEquals("Exported", readBack((IInfoStore) target.getService("InfoStore")).getTitle());
        }
        finally {
            om.dispose();
            target.logoff();
        }
    }

    @Test
    void objectManagerQueriesWithFilesAfterAnImportWithoutThem() throws Exception
    {
        IEnterpriseSession target = logon("biarquery:6400");
        IObjectManager om = BIARFactory.getFactory().createOM(target);
        try {
            IImportOptions options = BIARFactory.getFactory().createImportOptions();
            ((com.torvevia.sdk.biar.internal.ImportOptions) options).setIncludeFRSFiles(false);
            om.importArchive(s_biar, options);
            // The query runs over the manager after an import that left files out; the iterator is
            // closed in finally.
            IManagedObjectIterator itr = ((IAdvObjectManager) om).query("SELECT * FROM CI_INFOOBJECTS", true);
            try {
                assertEquals("Exported", itr.next().getTitle());
            }
            finally {
                itr.close();
            }
        }
        finally {
            om.dispose();
            target.logoff();
        }
    }

    /**
     * The rewrite finds the first folder element and inserts before it a gone:Gone element with
     * CUID AGoneParent, whose parent is the folder's old parent. It then replaces the folder's own
     * parent CUID with AGoneParent.
     */
    @Test
    void twoStepImportCommitsAfterAParentWithoutPluginTakesItsChildWithFiles() throws Exception
    {
        // the folder gets a new parent of a kind that no plug-in at the CMS knows, so both leave the import
        String biar = rewrite("dropped.biar", xml -> xml.replaceFirst(
            "(?s)(<folder:Folder>)(.*?<io:Property name=\"SI_PARENT_CUID\" type=\"String\">)([^<]*)",
            "<gone:Gone xmlns:gone=\"http://enterprise.torvevia.com/3.0/Gone\">"
                + "<io:Property name=\"SI_CUID\" type=\"String\">AGoneParent</io:Property>"
                + "<io:Property name=\"SI_PARENT_CUID\" type=\"String\">$3</io:Property></gone:Gone>$1$2AGoneParent"));
        IEnterpriseSession target = logon("biardropped:6400");
        IObjectManager om = BIARFactory.getFactory().createOM(target);
        try {
            IImportOptions options = BIARFactory.getFactory().createImportOptions();
            ((com.torvevia.sdk.biar.internal.ImportOptions) options).setTwoStepImport(true);
            om.importArchive(biar, options);
            // Neither the unknown parent nor the folder remains after the two-step import, yet the
            // commit still reports no fatal exception.
            assertEquals(0, om.size());
            assertNull(om.commit().getFatalException());
        }
        finally {
            om.dispose();
            target.logoff();
        }
    }

    @Test
    void archiveWithoutXmlEntryIsAnArchiveError() throws Exception
    {
        // The edit returns null, so the copy keeps the file entries but has no XML entry.
        String biar = rewrite("empty.biar", xml -> null);
        IEnterpriseSession target = logon("biarbad:6400");
        IObjectManager om = BIARFactory.getFactory().createOM(target);
        try {
            // Both import paths reject the archive: the object manager with an ArchiveException
            // and BiarEngine with an XSDException.
            assertThrows(OMException.ArchiveException.class, () -> om.importArchive(biar, BIARFactory.getFactory().createImportOptions()));
            assertThrows(XSDException.class, () -> new BiarEngine(target).importFromXML(biar, null, null, FRS_STRICT_SECURITY));
        }
        finally {
            om.dispose();
            target.logoff();
        }
    }
}
