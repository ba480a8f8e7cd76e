package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.report.IReport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A new report added through the report application server stand-in: transfer object, request, result, clean-up. */
class ReportAddJobsTest
{
    @Test
    void newReportIsAddedThroughTheServer(@TempDir Path dir) throws Exception
    {
        // the SDK keeps one file-repository connection per server name, and every CMS of the stand-in
        // names its file servers alike: the tests that move files share one CMS
        IEnterpriseSession logon = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "infostore:6400", "secEnterprise");
        try
        {
            ISecuritySession session = ((IEnterpriseSessionSecurity) logon).getSecuritySession();
            IInfoStore store = (IInfoStore) logon.getService("InfoStore");
            Path file = Files.write(dir.resolve("sales.rpt"), new byte[] {1, 2, 3});
            IInfoObjects objs = store.newInfoObjectCollection();
            IReport report = (IReport) objs.add("CrystalEnterprise.Report");
            report.setTitle("Sales");
            report.getFiles().addFile(file.toString(), false);
            Locale locale = Locale.ENGLISH;

            assertTrue(ReportAddServiceHelper.isNewInfoObject(locale, report));
            int transfer = ReportAddServiceHelper.createFileTransferObject(locale, report, session);
            assertEquals(1, store.query("SELECT SI_ID, SI_FILES FROM CI_INFOOBJECTS WHERE SI_ID=" + transfer).size());
            PropertyBag request = ReportAddServiceHelper.getRequestPropertyBag(locale, report, transfer, false, session);
            assertEquals(0, request.getIntValue("CommittedObjectID"));
            PropertyBag result = ReportAddServiceHelper.sendRequestToServer(locale, new RequestID(1), request, session);
            report.setTitle("changed before the result");
            ReportAddServiceHelper.processGetPropertiesResult(locale, result, transfer, session, report);
            assertEquals("Sales", report.getTitle());
            assertEquals(1, report.getFiles().size());
            ReportAddServiceHelper.deleteInfoObject(locale, transfer, session);
            assertEquals(0, store.query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_ID=" + transfer).size());

            ReportAddException refused = assertThrows(ReportAddException.class,
                    () -> ReportAddServiceHelper.sendRequestToServer(locale, new RequestID(1), new PropertyBag(), session));
            assertTrue(refused.getMessage().startsWith("The server rptappserver reported an error"), refused.getMessage());
            IReport empty = (IReport) objs.add("CrystalEnterprise.Report");
            ReportAddException noFile = assertThrows(ReportAddException.class,
                    () -> ReportAddServiceHelper.createFileTransferObject(locale, empty, session));
            assertEquals("The report has no file to send.", noFile.getMessage());
        }
        finally
        {
            logon.logoff();
        }
    }
}
