/*
 * Runs InfoStore-level jobs against the CMS at "infostore:6400" with the shared Administrator
 * session: create, read back, copy and delete; batched, finder and streaming queries; file upload,
 * download and encrypted overwrite; session folder, categories, inbox and favorites; top folders;
 * paged CMS queries; and query URIs. newFolder commits a folder under object 4, and byName finds
 * objects by exact name, which several tests use to check that a commit reached the store. Since
 * the tests share one server, each uses its own names.
 */
package com.dranetor.sdk.occa.infostore;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.uri.PagingQueryOptions;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** InfoStore jobs against the CMS stand-in: query, create, commit, copy, delete. */
class InfoStoreJobsTest extends CmsLogon
{
    @BeforeAll
    static void logon() throws SDKException
    {
        logon("infostore:6400");
    }

    private static IInfoObject newFolder(String title) throws SDKException
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject folder = objs.add("CrystalEnterprise.Folder");
        folder.setTitle(title);
        folder.properties().setProperty(PropertyIDs.SI_PARENTID, 4);
        s_store.commit(objs);
        return folder;
    }

    private static IInfoObjects byName(String name) throws SDKException
    {
        // Only the four selected properties come back, enough to compare ID, CUID and parent.
        return s_store.query("SELECT SI_ID, SI_CUID, SI_NAME, SI_PARENTID FROM CI_INFOOBJECTS WHERE SI_NAME='" + name + "'");
    }

    @Test
    void createCommitReadBackCopyDelete() throws Exception
    {
        IInfoObject folder = newFolder("Created");
        IInfoObjects found = byName("Created");
        assertEquals(1, found.size());
        IInfoObject read = (IInfoObject) found.get(0);
        assertEquals(folder.getID(), read.getID());
        assertEquals(folder.getCUID(), read.getCUID());
        assertEquals(4, read.getParentID());

        IInfoObjects copies = s_store.newInfoObjectCollection();
        // copy makes a new object from the fetched one; after renaming and committing, it has an
        // ID different from the source's.
        IInfoObject copy = copies.copy(read, 2);
        copy.setTitle("Copied");
        s_store.commit(copies);
        assertNotEquals(read.getID(), ((IInfoObject) byName("Copied").get(0)).getID());

        IInfoObjects toDelete = byName("Created");
        // Deletion is marked on a freshly read collection and takes effect with the commit, after
        // which the name query returns nothing.
        toDelete.delete((IInfoObject) toDelete.get(0));
        s_store.commit(toDelete);
        assertEquals(0, byName("Created").size());
    }

    @Test
    void queryBatchesAndFinders() throws Exception
    {
        // Two queries in one call return one collection per query, in the same order.
        IInfoObjects[] batch = s_store.query(new String[] {"SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_ID=4",
                "SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE SI_KIND='User'"});
        assertEquals(1, batch[0].size());
        assertTrue(batch[1].size() >= 1);
        SearchPattern pattern = new SearchPattern();
        pattern.setParentID(4);
        // The count is only a lower bound because other tests in this class add folders under
        // object 4 as well.
        IInfoObjects children = s_store.find(1, pattern, null);
        assertTrue(children.size() >= 3);
        // The streaming query covers all three tables for parent 4, and its batch sizes summed
        // must equal the finder's count, so both see the same children.
        IStreamingQuery streaming = s_store.getStreamingQuery(
                "SELECT SI_ID FROM CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS WHERE SI_PARENTID=4");
        int n = 0;
        while (streaming.hasNext())
        {
            n += streaming.next().size();
        }
        streaming.close();
        assertEquals(children.size(), n);
    }

    @Test
    void filesOfAnObjectRoundTrip() throws Exception
    {
        // The temporary file is removed when the JVM exits.
        java.io.File local = java.io.File.createTempFile("job", ".txt");
        local.deleteOnExit();
        byte[] content = "file content of a job".getBytes("UTF-8");
        java.nio.file.Files.write(local.toPath(), content);
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject folder = objs.add("CrystalEnterprise.Folder");
        folder.setTitle("WithFile");
        // Unlike newFolder, no parent is set here; the local file is attached and goes to the
        // store with the commit.
        folder.getFiles().addFile(local);
        s_store.commit(objs);

        IInfoObject read = (IInfoObject) s_store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + folder.getID()).get(0);
        IRemoteFile remote = (IRemoteFile) read.getFiles().get(0);
        // The buffer is sized from the remote file's size cast to int, download fills it, and
        // commit is called on the remote file after the download.
        byte[] back = new byte[(int) remote.getSize()];
        remote.download(back);
        remote.commit();
        assertArrayEquals(content, back);
    }

    @Test
    void encryptedFileOverwrittenWithBytesReadsBack() throws Exception
    {
        java.io.File local = java.io.File.createTempFile("job", ".txt");
        local.deleteOnExit();
        java.nio.file.Files.write(local.toPath(), "secret first text".getBytes("UTF-8"));
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject folder = objs.add("CrystalEnterprise.Folder");
        folder.setTitle("WithEncryptedFile");
        folder.getFiles().addFile(local, false, true);
        s_store.commit(objs);

        IInfoObjects again = s_store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + folder.getID());
        byte[] content = "second text".getBytes("UTF-8");
        ((IRemoteFile) ((IInfoObject) again.get(0)).getFiles().get(0)).overwrite(content);
        // The new bytes, 11 of them, are shorter than the first 17-byte text, and the read-back
        // must equal them exactly, so nothing of the old content may remain.
        s_store.commit(again);

        IInfoObject read = (IInfoObject) s_store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + folder.getID()).get(0);
        IRemoteFile remote = (IRemoteFile) read.getFiles().get(0);
        byte[] back = new byte[(int) remote.getSize()];
        remote.download(back);
        remote.commit();
        assertArrayEquals(content, back);
    }

    @Test
    void sessionFolderIsFoundAgain() throws Exception
    {
        int id = s_store.getSessionFolderID();
        assertTrue(id > 0);
        // A second call returns the same ID, so the session folder is found again.
        assertEquals(id, s_store.getSessionFolderID());
    }

    @Test
    void topCategoriesPageAndTheUsersInbox() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject category = objs.add("CrystalEnterprise.Category");
        category.setTitle("Paged category");
        // The category goes under parent 45, and the page from getTopCategories must include it.
        category.properties().setProperty(PropertyIDs.SI_PARENTID, 45);
        s_store.commit(objs);
        boolean found = false;
        // found ORs each comparison, so it stays true once any element on the page matches.
        for (Object c : (java.util.Collection<?>) s_store.getTopCategories().getPage())
        {
            found |= ((IInfoObject) c).getID() == category.getID();
        }
        assertTrue(found);
        // On this server the Administrator's inbox, favorites folder and personal category have
        // the fixed IDs 63, 61 and 62.
        assertEquals(63, s_store.getMyInbox().getID());
        assertEquals(61, s_store.getMyFavoritesFolder().getID());
        assertEquals(62, s_store.getMyPersonalCategory().getID());
    }

    private static java.util.List<Integer> ids(java.util.List<?> objs)
    {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (Object o : objs)
        {
            ids.add(((IInfoObject) o).getID());
        }
        return ids;
    }

    @Test
    void topFolderPagerGivesTheFoldersAtTheTop() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject top = objs.add("CrystalEnterprise.Folder");
        top.setTitle("Top of mine");
        s_store.commit(objs);
        // The folder was committed with no parent ID; the first page of top folders must list it
        // beside object 4 but not object 16.
        java.util.List<Integer> page = ids(s_store.getTopFolders(1, null, new SortType()).getPage());
        assertTrue(page.contains(top.getID()) && page.contains(4), page.toString());
        assertFalse(page.contains(16), "a folder under the Root Folder is no top folder");
    }

    @Test
    void cmsQueryPagesAndCountsItsPages() throws Exception
    {
        IInfoObject parent = newFolder("Paged");
        IInfoObjects objs = s_store.newInfoObjectCollection();
        // Creates the 25 folders P1 to P25 under a new parent, so the paged query sees exactly
        // these.
        for (int i = 1; i <= 25; i++)
        {
            IInfoObject f = objs.add("CrystalEnterprise.Folder");
            f.setTitle("P" + i);
            f.properties().setProperty(PropertyIDs.SI_PARENTID, parent.getID());
        }
        s_store.commit(objs);
        // The IDs are kept in creation order, and each page is expected to follow that order.
        java.util.List<Integer> all = ids(objs);
        ICMSQuery query = s_store.createCMSQuery("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_PARENTID=" + parent.getID());
        query.setPageSize(10);
        query.setCurrentPageNumber(1);
        assertEquals(all.subList(0, 10), ids(s_store.query(query)));
        assertFalse(query.isNumPagesAccurate());
        // With 10 per page, after page 1 the server only estimates 2 pages and marks the count
        // inaccurate; once page 3 returns objects 21 to 25, the count is accurate at 3, that is 25
        // / 10 rounded up.
        assertEquals(2, query.getEstimatedNumPages());
        query.setCurrentPageNumber(2);
        assertEquals(all.subList(10, 20), ids(s_store.query(query)));
        query.setCurrentPageNumber(3);
        assertEquals(all.subList(20, 25), ids(s_store.query(query)));
        assertTrue(query.isNumPagesAccurate());
        assertEquals(3, query.getEstimatedNumPages());
    }

    @Test
    void queryUriGivesItsObjectsAndAMalformedOneIsRefused() throws Exception
    {
        IInfoObject folder = newFolder("Named by a URI");
        String uri = "query://{SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_NAME='Named by a URI'}";
        assertEquals(java.util.List.of(folder.getID()), ids(s_store.getPagingQuery(uri, new PagingQueryOptions()).getInfoObjects()));
        // Both the paging query and the stateless page info resolve the URI to the one folder.
        assertEquals(java.util.List.of(folder.getID()), ids(s_store.getStatelessPageInfo(uri, null).getInfoObjects()));
        assertThrows(SDKException.InvalidArg.class, () -> s_store.getPagingQuery("SELECT SI_ID FROM CI_INFOOBJECTS", null));
    }
}
