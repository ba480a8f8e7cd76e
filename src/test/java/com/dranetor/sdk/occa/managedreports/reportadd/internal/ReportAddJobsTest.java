/*
 * Checks the session's report-add service on reports in the shared CMS reached as infostore:6400.
 * A new report with one file is added before it is committed, takes its title from the file name
 * and leaves no temporary transfer objects behind. Once saved, the report is refreshed with a
 * replacement file and keeps the title it was given and the new file's name. A report without a
 * file is refused. The second test refreshes a saved report without changing its file and checks
 * that the title and file name survive.
 */
package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.report.IReport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reports added and refreshed through the session's report-add service over the report application server stand-in. */
class ReportAddJobsTest
{
    /**
     * Finds objects whose title starts with ReportAddServiceTEMP; the tests expect none of them to
     * remain after each add or refresh.
     */
    private static final String TRANSFER_OBJECTS = "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_TITLE LIKE 'ReportAddServiceTEMP%'";

    @Test
    void reportIsAddedAndRefreshedThroughTheServer(@TempDir Path dir) throws Exception
    {
        // the SDK keeps one file-repository connection per server name, and every CMS of the stand-in
        // names its file servers alike: the tests that move files share one CMS
        IEnterpriseSession logon = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "infostore:6400", "secEnterprise");
        try
        {
            IInfoStore store = (IInfoStore) logon.getService("InfoStore");
            ReportAddService service = (ReportAddService) logon.getService("ReportAddService");
            // The file's base name "sales" is what the untitled report is expected to take as its
            // title.
            Path file = Files.write(dir.resolve("sales.rpt"), new byte[] {1, 2, 3});
            IInfoObjects objs = store.newInfoObjectCollection();
            IReport report = (IReport) objs.add("CrystalEnterprise.Report");
            report.getFiles().addFile(file.toString(), false);

            // The report is still uncommitted here, so this call handles a new report.
            service.addOrRefreshReport(Locale.ENGLISH, report, false);
            // The title is the file name without the .rpt extension.
            assertEquals("sales", report.getTitle());
            assertEquals(1, report.getFiles().size());
            // No transfer objects may remain after the add.
            assertEquals(0, store.query(TRANSFER_OBJECTS).size());
            // Committing after the call stores the title and file the service left on the report.
            store.commit(objs);

            // The saved copy is read back by ID with its title and files, so the refresh below
            // works on a stored report.
            IReport saved = (IReport) store.query("SELECT SI_ID, SI_TITLE, SI_FILES FROM CI_INFOOBJECTS WHERE SI_ID=" + report.getID()).get(0);
            saved.setTitle("Sales 2026");
            // Replacing file 0 gives the refresh a new file while the report keeps its stored ID.
            saved.getFiles().replace(0, Files.write(dir.resolve("sales-v2.rpt"), new byte[] {4, 5}).toFile());
            service.addOrRefreshReport(Locale.ENGLISH, saved, false);
            // A title set before a refresh is kept rather than replaced from the file name.
            assertEquals("Sales 2026", saved.getTitle());
            // a saved report's file keeps the name it had, not the server's temporary one
            String name = saved.getFiles().get(0).getName();
            // The name is checked only by prefix and suffix, so extra characters between
            // "sales-v2" and ".rpt" still pass.
            assertTrue(name.startsWith("sales-v2") && name.endsWith(".rpt"), name);
            // The refresh must also leave no transfer objects behind.
            assertEquals(0, store.query(TRANSFER_OBJECTS).size());

            IReport empty = (IReport) objs.add("CrystalEnterprise.Report");
            // A report with no file is refused before anything is sent, with the message checked
            // below.
            ReportAddException noFile = assertThrows(ReportAddException.class, () -> service.addOrRefreshReport(Locale.ENGLISH, empty, false));
            assertEquals("The report has no file to send.", noFile.getMessage());
        }
        finally
        {
            // Logging off in finally releases the session even when an assertion fails.
            logon.logoff();
        }
    }

    @Test
    void savedReportIsRefreshedWithoutANewFile(@TempDir Path dir) throws Exception
    {
        // Uses the same infostore:6400 CMS as the other file-moving tests.
        IEnterpriseSession logon = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "infostore:6400", "secEnterprise");
        try
        {
            IInfoStore store = (IInfoStore) logon.getService("InfoStore");
            IInfoObjects objs = store.newInfoObjectCollection();
            IReport report = (IReport) objs.add("CrystalEnterprise.Report");
            report.setTitle("Stock");
            report.getFiles().addFile(Files.write(dir.resolve("stock.rpt"), new byte[] {1, 2}).toString(), false);
            // The commit stores the report with its file, so the refresh below works on a saved
            // report.
            store.commit(objs);

            IReport saved = (IReport) store.query("SELECT SI_ID, SI_TITLE, SI_FILES FROM CI_INFOOBJECTS WHERE SI_ID=" + report.getID()).get(0);
            // The stored file name is kept so it can be compared after the refresh.
            String name = saved.getFiles().get(0).getName();
            saved.setTitle("Stock 2026");
            ((ReportAddService) logon.getService("ReportAddService")).addOrRefreshReport(Locale.ENGLISH, saved, false);
            assertEquals("Stock 2026", saved.getTitle());
            // Without a new file, the stored file keeps its name.
            assertEquals(name, saved.getFiles().get(0).getName());
        }
        finally
        {
            // Logging off in finally releases the session even when an assertion fails.
            logon.logoff();
        }
    }
}
