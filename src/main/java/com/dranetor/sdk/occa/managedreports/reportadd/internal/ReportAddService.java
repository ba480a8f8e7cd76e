package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;
import com.dranetor.sdk.plugin.desktop.report.IReport;

import java.util.Locale;

/**
 * Adds a new report or refreshes a saved one through the report application server, running the
 * helper's steps for one session. The session hands it out as the service "ReportAddService".
 */
public class ReportAddService extends ReportAddServiceHelper {
   private static final RequestID getPropertiesRequest = new RequestID(1);

   private final ISecuritySession session;

   public static IOCCAFactory getFactory() {
      return (server, session) -> new ReportAddService(session);
   }

   ReportAddService(ISecuritySession session) {
      this.session = session;
   }

   /**
    * Sends the report's first file in a temporary transfer object, applies the server's delta,
    * title and files to the report and deletes the transfer object. The report itself is not
    * committed here unless isServerCommit asks the server to. Messages are in the given locale.
    */
   public void addOrRefreshReport(Locale locale, IReport report, boolean isServerCommit) throws SDKException {
      boolean isNew = isNewInfoObject(locale, report);
      int fileTransferObjectID = createFileTransferObject(locale, report, session);
      try {
         PropertyBag request = getRequestPropertyBag(locale, report, fileTransferObjectID, isServerCommit, session);
         PropertyBag result = sendRequestToServer(locale, getPropertiesRequest, request, session);
         processGetPropertiesResult(locale, result, fileTransferObjectID, session, report);
      } catch (ReportAddException e) {
         throw e;
      } catch (SDKException e) {
         String errMsgId = isNew ? ReportAddMessages.errAddNewReportFailed : ReportAddMessages.errRefreshReportObjectFailed;
         throw new ReportAddException(ReportAddMessages.getMessage(locale, errMsgId), e);
      } finally {
         deleteInfoObject(locale, fileTransferObjectID, session);
      }
   }
}
