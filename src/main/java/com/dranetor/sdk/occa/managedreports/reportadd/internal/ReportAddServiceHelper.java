/*
 * Sends a report to the report application server and applies the server's answer back onto the
 * local report. createFileTransferObject commits a temporary agnostic object holding the report's
 * first file. getRequestPropertyBag packs the session, IDs, delta, title and commit flag into a
 * PropertyBag, and sendRequestToServer sends it and returns the result bag.
 * processGetPropertiesResult then applies the returned delta, title and files. The transfer
 * object's ID ties these steps together: the request names it and result files are read from it,
 * so it must still exist when results are processed, and deleteInfoObject can remove it
 * afterwards. Detected failures are logged and raised as ReportAddException with text from
 * ReportAddMessages.
 */
package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.agnostic.IAgnostic;
import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.occa.managedreports.ras.internal.RASReportAppFactory;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Every method is static, and the class holds no state beyond constants and the shared logger.
 * Each call obtains its InfoStore or report factory afresh from the session it is given.
 */
abstract class ReportAddServiceHelper {
   private static final ILogger log = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.reportadd.internal.ReportAddServiceHelper");
   private static final String appServerName = "rptappserver";

   /**
    * Prefers the name of the first file when that file is an ILocalFile, and otherwise uses the
    * report title, so a report whose first file is remote gets getTitle(). A null report throws
    * ReportAddException with the internal-error text, and so does a report where neither source
    * yields a name. An empty title is accepted; only null is rejected.
    */
   public static String getReportName(Locale locale, IReport report) throws SDKException {
      final String fcn = "ReportAddServiceHelper.getReportNameForErrorMessages";
      if (null == report) {
         if (log.isErrorEnabled()) {
            log.error(fcn + ": error: report object is null");
         }

         final String errMsgStr = ReportAddMessages.getMessage(locale, "ErrInternal");
         throw new ReportAddException(errMsgStr);
      } else {
         String name = null;
         IFiles files = report.getFiles();
         if (null != files && files.size() >= 1) {
            Object file = files.get(0);
            if (file instanceof ILocalFile) {
               ILocalFile localFile = (ILocalFile)file;
               name = localFile.getName();
            }
         }

         if (null == name) {
            name = report.getTitle();
         }

         if (null == name) {
            if (log.isErrorEnabled()) {
               log.error(fcn + ": error: could not find a name to use");
            }

            final String errMsgStr = ReportAddMessages.getMessage(locale, "ErrInternal");
            throw new ReportAddException(errMsgStr);
         } else {
            return name;
         }
      }
   }

   /**
    * Reads isNew from the report's internal view. A null report, or one that does not implement
    * IInternalInfoObject, counts as an internal error rather than as new or existing.
    */
   public static boolean isNewInfoObject(Locale locale, IReport report) throws SDKException {
      final String fcn = "ReportAddServiceHelper.isNewInfoObject";
      if (null == report) {
         if (log.isErrorEnabled()) {
            log.error(fcn + ": error: report object is null");
         }

         final String errMsgStr = ReportAddMessages.getMessage(locale, "ErrInternal");
         throw new ReportAddException(errMsgStr);
      } else if (report instanceof IInternalInfoObject) {
         IInternalInfoObject internal = (IInternalInfoObject)report;
         return internal.isNew();
      } else {
         if (log.isErrorEnabled()) {
            log.error(fcn + ": error: report object is not an IInternalInfoObject");
         }

         final String errMsgStr = ReportAddMessages.getMessage(locale, "ErrInternal");
         throw new ReportAddException(errMsgStr);
      }
   }

   /**
    * Builds a temporary agnostic object with a fixed MIME type in the session folder, attaches the
    * report's first file and commits it. The returned ID is what the request later names. The ID
    * is read after add but before commit, and the title embeds it: ID 42 gives the title
    * ReportAddServiceTEMP42.
    */
   public static int createFileTransferObject(Locale locale, IReport report, ISecuritySession session) throws SDKException {
      final String fcn = "ReportAddServiceHelper.createFileTransferObject";
      int fileTransferObjectID = 0;
      IInfoStore infoStore = getInfoStore(locale, session);
      IInfoObjects fileObjects = infoStore.newInfoObjectCollection();
      IAgnostic agnostic = (IAgnostic)fileObjects.add("CrystalEnterprise.Agnostic");
      agnostic.setMimeType("ReportAddFile");
      fileTransferObjectID = agnostic.getID();
      agnostic.setTitle("ReportAddServiceTEMP" + fileTransferObjectID);
      agnostic.setParentID(infoStore.getSessionFolderID());
      // Precondition: the report has a non-null file collection. If the collection is empty,
      // ErrMissingInputFile is thrown before anything is committed.
      IFiles files = report.getFiles();
      if (files.size() >= 1) {
         IFile file = files.get(0);
         // When the first file is not an ILocalFile, nothing is attached, yet the object is still
         // committed without a file.
         if (file instanceof ILocalFile) {
            ILocalFile localFile = (ILocalFile)file;
            addLocalFileToFileTransferObject(locale, localFile, agnostic.getFiles());
         } else if (log.isDebugEnabled()) {
            log.debug(fcn + ": no report file to add to file transfer object");
         }

         if (log.isDebugEnabled()) {
            log.debug(fcn + ": committing file transfer object, id=" + fileTransferObjectID);
         }

         // Nothing is stored until this commit, and it stores the object together with any
         // attached file.
         infoStore.commit(fileObjects);
      } else {
         if (log.isErrorEnabled()) {
            log.error(fcn + ": error: object has no report file");
         }

         final String errMsgStr = ReportAddMessages.getMessage(locale, "ErrMissingInputFile");
         throw new ReportAddException(errMsgStr);
      }

      return fileTransferObjectID;
   }

   /**
    * Assembles the request keys: session ID, CommittedObjectID, then the delta, title, parent and
    * hyperlink keys from addRequestProperties, then FileTransferObjectID and ServerCommit. The
    * report must also be an IInternalInfoObject, or the cast throws ClassCastException.
    */
   public static PropertyBag getRequestPropertyBag(Locale locale, IReport report, int fileTransferObjectID, boolean isServerCommit, ISecuritySession session) throws SDKException {
      final String fcn = "ReportAddService.getRequestPropertyBag";
      PropertyBag bag = new PropertyBag();
      bag.putStringValue("UserSession", session.getSessionID());
      IInternalInfoObject internal = (IInternalInfoObject)report;
      int committedObjectID;
      // A new report has no stored ID yet, so 0 is sent in its place. An existing report sends its
      // own ID, so an existing report with ID 1234 sends 1234.
      if (internal.isNew()) {
         committedObjectID = 0;
      } else {
         committedObjectID = report.getID();
      }

      bag.putIntValue("CommittedObjectID", committedObjectID);
      addRequestProperties(locale, report, bag);
      bag.putIntValue("FileTransferObjectID", fileTransferObjectID);
      bag.putBooleanValue("ServerCommit", isServerCommit);
      if (log.isDebugEnabled()) {
         log.debug(fcn + ": request: " + " CommittedObjectID[" + committedObjectID + "]" + " FileTransferObjectID[" + fileTransferObjectID + "]" + " ServerCommit[" + isServerCommit + "]");
      }

      return bag;
   }

   /**
    * Wraps the bag in a GenericRequest carrying the given ID and sends it through a RAS report
    * factory made for the session's APS name. Each of these raises ReportAddException: a
    * communication failure, a null result, a non-zero result code, or a result object that is not
    * a PropertyBag. Only code 0 with a PropertyBag returns normally.
    */
   public static PropertyBag sendRequestToServer(Locale locale, RequestID requestID, PropertyBag requestBag, ISecuritySession session) throws SDKException {
      final String fcn = "ReportAddServiceHelper.sendRequestToServer";
      if (log.isInfoEnabled()) {
         log.info(fcn + ": getting RASReportAppFactory");
      }

      IOCCAFactory factory = OCCAMgrFactory.getOCCAMgr().getOCCAFactory2("RASReportFactory");
      RASReportAppFactory reportFactory = (RASReportAppFactory)factory.makeOCCA(session.getAPSName(), session);
      GenericRequest request = new GenericRequest();
      request.setID(requestID);
      request.setObject(requestBag);
      if (log.isInfoEnabled()) {
         log.info(fcn + ": sending the request to the server");
      }

      ResultInfo resultInfo = null;

      try {
         resultInfo = reportFactory.sendOneRequest(locale, requestID.value(), request);
      } catch (SDKException e) {
         if (log.isErrorEnabled()) {
            log.error(fcn + ": sendOneRequest threw an SDKException", e);
         }

         final String errMsgStr = ReportAddMessages.getMessageWithArg1(locale, "ErrServerCommunicationError", "rptappserver");
         throw new ReportAddException(errMsgStr);
      }

      if (null == resultInfo) {
         if (log.isErrorEnabled()) {
            log.error(fcn + ": resultInfo is null");
         }

         final String errMsgStr = ReportAddMessages.getMessage(locale, "ErrInternal");
         throw new ReportAddException(errMsgStr);
      } else {
         int resultCode = resultInfo.getResultCode();
         if (log.isDebugEnabled()) {
            log.debug(fcn + ": got result from server, resultCode=" + resultCode);
         }

         // Any non-zero code counts as failure. The server's own error text becomes the second
         // argument of the ErrServerError message.
         if (resultCode != 0) {
            if (log.isInfoEnabled()) {
               log.info(fcn + ": got error result, so throwing exception");
            }

            String errMsg = resultInfo.getErrorMsg(true);
            if (log.isErrorEnabled()) {
               log.error(fcn + ": error from server: " + errMsg);
            }

            final String errMsgStr = ReportAddMessages.getMessageWithArgs2(locale, "ErrServerError", "rptappserver", errMsg);
            throw new ReportAddException(errMsgStr);
         } else {
            if (log.isInfoEnabled()) {
               log.info(fcn + ": got success result, so pulling out result bag");
            }

            IXMLSerializable resultObj = resultInfo.getResultObj();
            if (resultObj instanceof PropertyBag) {
               return (PropertyBag)resultObj;
            } else {
               if (log.isErrorEnabled()) {
                  log.error(fcn + ": error: result object is not a property bag");
               }

               final String errMsgStr = ReportAddMessages.getMessageWithArg1(locale, "ErrInvalidResult", "rptappserver");
               throw new ReportAddException(errMsgStr);
            }
         }
      }
   }

   /**
    * Applies a successful result bag to the local report in a fixed order: the returned delta,
    * then the title, then any returned files. Because setTitle runs after applyDelta, the returned
    * title is the last title value written. Delta level 1 matches the getDelta(1) used when the
    * request was built.
    */
   public static void processGetPropertiesResult(Locale locale, PropertyBag bag, int fileTransferObjectID, ISecuritySession session, IReport report) throws SDKException {
      final String fcn = "ReportAddService.processGetPropertiesResult";
      String resultDelta = bag.getStringValue("InfoObjectDelta");
      String resultTitle = bag.getStringValue("ReportTitle");
      boolean resultHasReportFile = bag.getBooleanValue("HasReportFile");
      boolean resultHasThumbnailFile = bag.getBooleanValue("HasThumbnailFile");
      if (log.isDebugEnabled()) {
         log.debug(fcn + ": result: " + " ResultDelta[" + resultDelta + "]" + " ResultTitle[" + resultTitle + "]" + " ResultHasReportFile[" + resultHasReportFile + "]" + " ResultHasThumbnailFile[" + resultHasThumbnailFile + "]");
      }

      report.applyDelta(resultDelta, 1);
      report.setTitle(resultTitle);
      applyResultFilesToReportInfoObject(locale, fileTransferObjectID, resultHasReportFile, resultHasThumbnailFile, session, report);
   }

   /**
    * Looks the object up by ID, then deletes it and commits. A missing ID is only logged, so
    * deleting the same ID a second time does not fail.
    */
   public static void deleteInfoObject(Locale locale, int infoObjectID, ISecuritySession session) throws SDKException {
      final String fcn = "ReportAddService.deleteInfoObject";
      IInfoStore infoStore = getInfoStore(locale, session);
      // The ID is an int, so the concatenated query text holds only digits and an optional minus
      // sign.
      IInfoObjects fileObjects = infoStore.query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_ID=" + infoObjectID);
      if (fileObjects.size() > 0) {
         if (log.isDebugEnabled()) {
            log.debug(fcn + ": deleting object " + infoObjectID);
         }

         fileObjects.delete((IInfoObject)fileObjects.get(0));
         infoStore.commit(fileObjects);
      } else if (log.isInfoEnabled()) {
         log.info(fcn + ": warning: object " + infoObjectID + " does not exist");
      }

   }

   /**
    * Makes a new InfoStore for the session on each call; locale plays no part.
    */
   private static IInfoStore getInfoStore(Locale locale, ISecuritySession session) throws SDKException {
      IOCCAFactory factory = OCCAMgrFactory.getOCCAMgr().getOCCAFactory2("InfoStore");
      return (IInfoStore)factory.makeOCCA(session.getAPSName(), session);
   }

   /**
    * Adds InfoObjectDelta from getDelta(1), ParentObjectID, HyperlinkResolves as an empty string,
    * and ReportTitle from getReportTitle. That title can still be null or empty when no local file
    * name is available.
    */
   private static void addRequestProperties(Locale locale, IReport report, PropertyBag bag) throws SDKException {
      final String fcn = "ReportAddService.getRequestPropertyBag";
      String infoDelta = report.getDelta(1);
      bag.putStringValue("InfoObjectDelta", infoDelta);
      String reportTitle = getReportTitle(locale, report);
      int parentObjectID = report.getParentID();
      bag.putStringValue("ReportTitle", reportTitle);
      bag.putIntValue("ParentObjectID", parentObjectID);
      String unusedValue = "";
      bag.putStringValue("HyperlinkResolves", unusedValue);
      if (log.isDebugEnabled()) {
         log.debug(fcn + ": request: " + " InfoObjectDelta[" + infoDelta + "]" + " ReportTitle[" + reportTitle + "]" + " ParentObjectID[" + parentObjectID + "]");
      }

   }

   // Falls back to the local file name without its extension when the report has no title.
   private static String getReportTitle(Locale locale, IReport report) throws SDKException {
      String title = report.getTitle();
      // Both a null title and an empty one trigger the fallback.
      if (null == title || 0 == title.length()) {
         IFiles files = report.getFiles();
         if (files.size() >= 1) {
            IFile file = files.get(0);
            if (file instanceof ILocalFile) {
               ILocalFile localFile = (ILocalFile)file;
               File f = localFile.getFile();
               if (null != f) {
                  String name = f.getName();
                  // Only the last dot and what follows it are removed, so "sales.q1.rpt" gives
                  // "sales.q1" and ".rpt" gives an empty title. The name comes from
                  // getFile().getName(), not from the ILocalFile name that getReportName uses.
                  int index = name.lastIndexOf(".");
                  if (index >= 0) {
                     title = name.substring(0, index);
                  } else {
                     title = name;
                  }
               }
            }
         }
      }

      return title;
   }

   /**
    * Attaches the file by its path when it has one. Otherwise it reads the whole stream into
    * memory and attaches the bytes. A read or close failure becomes ErrCopyInputFileFailed with
    * the IOException as cause.
    */
   private static void addLocalFileToFileTransferObject(Locale locale, ILocalFile localFile, IFiles files) throws SDKException {
      final String fcn = "ReportAddServiceHelper.addLocalFileToFileTransferObject";
      boolean usingStream = false;

      try {
         String path = localFile.getLocalFile();
         if (log.isDebugEnabled()) {
            log.debug(fcn + ": adding file '" + path + "' to file transfer object");
         }

         // This call is inside the same try, so an UnsupportedOperationException from
         // addUniqueFile also switches to the stream path.
         files.addUniqueFile(path);
      } catch (UnsupportedOperationException e) {
         // The file has no local path; copy its contents from the stream instead.
         usingStream = true;
      }

      if (usingStream) {
         if (log.isDebugEnabled()) {
            log.debug(fcn + ": adding stream file to file transfer object");
         }

         try {
            InputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;

            try {
               inputStream = localFile.getInputStream();
               outputStream = new ByteArrayOutputStream();

               // Copies one byte at a time until read returns -1. The whole file is held in memory
               // before it is attached.
               for(int b = inputStream.read(); b != -1; b = inputStream.read()) {
                  outputStream.write(b);
               }

               byte[] bytes = outputStream.toByteArray();
               files.addUniqueFile(bytes);
            } finally {
               if (null != outputStream) {
                  outputStream.close();
               }

               if (null != inputStream) {
                  inputStream.close();
               }

            }
         } catch (IOException e) {
            if (log.isErrorEnabled()) {
               log.error(fcn + ": caught IOException", e);
            }

            final String errMsgStr = ReportAddMessages.getMessage(locale, "ErrCopyInputFileFailed");
            throw new ReportAddException(errMsgStr, e);
         }
      }

   }

   /**
    * Copies the server's output files from the transfer object into the report, the report file to
    * slot 0 and the thumbnail to slot 1. When neither flag is set, the InfoStore is not queried at
    * all.
    */
   private static void applyResultFilesToReportInfoObject(Locale locale, int fileTransferObjectID, boolean resultHasReportFile, boolean resultHasThumbnailFile, ISecuritySession session, IReport report) throws SDKException {
      final String fcn = "ReportAddServiceHelper.applyResultFilesToReportInfoObject";
      if (!resultHasReportFile && !resultHasThumbnailFile) {
         if (log.isInfoEnabled()) {
            log.info(fcn + ": result has no files");
         }

      } else {
         if (log.isInfoEnabled()) {
            log.info(fcn + ": result has files, so getting them");
         }

         IInfoStore infoStore = getInfoStore(locale, session);
         IInfoObjects fileObjects = infoStore.query("SELECT SI_ID, SI_FILES FROM CI_INFOOBJECTS WHERE SI_ID=" + fileTransferObjectID);
         // If the flags say files exist but the transfer object cannot be found, this is a copy
         // failure.
         if (fileObjects.size() < 1) {
            if (log.isErrorEnabled()) {
               log.error(fcn + ": error: result has files, but file transfer object does not exist");
            }

            final String errMsgStr = ReportAddMessages.getMessageWithArg1(locale, "ErrCopyOutputFilesFailed", "rptappserver");
            throw new ReportAddException(errMsgStr);
         } else {
            IInfoObject fileObject = (IInfoObject)fileObjects.get(0);
            IFiles sourceFiles = fileObject.getFiles();
            IFiles targetFiles = report.getFiles();
            // Whether the report is new decides, for each copied file, between replacing it
            // outright and replacing it while keeping the existing name parts.
            boolean isNewReportInfoObject = isNewInfoObject(locale, report);
            int sourceIndex = 0;
            if (resultHasReportFile) {
               if (log.isDebugEnabled()) {
                  log.debug(fcn + ": copying main report file from file transfer object, srcIndex=" + sourceIndex);
               }

               copyRemoteFileToReportInfoObject(locale, isNewReportInfoObject, sourceIndex, 0, sourceFiles, targetFiles);
            }

            if (resultHasThumbnailFile) {
               // The thumbnail follows the report file in the transfer object when both are present.
               sourceIndex = resultHasReportFile ? 1 : 0;
               int reportInfoObjectIndex = 1;
               if (log.isDebugEnabled()) {
                  log.debug(fcn + ": copying thumbnail file from file transfer object, srcIndex=" + sourceIndex);
               }

               copyRemoteFileToReportInfoObject(locale, isNewReportInfoObject, sourceIndex, 1, sourceFiles, targetFiles);
            }

         }
      }
   }

   /**
    * Downloads one remote file from the transfer object into a fresh temporary file, then places
    * it at the target index. It is appended when the index equals the current count and replaces
    * the existing entry otherwise. A report with one file that receives a thumbnail at index 1
    * gets it appended; with two files, slot 1 is replaced.
    */
   private static void copyRemoteFileToReportInfoObject(Locale locale, boolean isNewReportInfoObject, int sourceIndex, int reportInfoObjectIndex, IFiles sourceFiles, IFiles targetFiles) throws SDKException {
      final String fcn = "ReportAddServiceHelper.copyRemoteFileToReportInfoObject";
      Object file = sourceFiles.get(sourceIndex);
      if (!(file instanceof IRemoteFile)) {
         if (log.isErrorEnabled()) {
            log.error(fcn + ": error: file is not a remote file");
         }

         final String errMsgStr = ReportAddMessages.getMessageWithArg1(locale, "ErrCopyOutputFilesFailed", "rptappserver");
         throw new ReportAddException(errMsgStr);
      } else {
         IRemoteFile remoteFile = (IRemoteFile)file;
         File tempLocalFile = getTemporaryFile(locale, remoteFile);
         if (log.isDebugEnabled()) {
            log.debug(fcn + ": copying file at index " + sourceIndex + " to temporary file '" + tempLocalFile.getPath() + "'");
         }

         downloadToLocalFile(locale, remoteFile, tempLocalFile);
         // Valid indexes run from 0 to the current size inclusive. An index above that, such as 2
         // when one file exists, throws only after the download has already been made.
         if (targetFiles.size() < reportInfoObjectIndex || reportInfoObjectIndex < 0) {
            if (log.isErrorEnabled()) {
               log.error(fcn + ": error: cannot add file at index " + reportInfoObjectIndex);
            }

            final String errMsgStr = ReportAddMessages.getMessageWithArg1(locale, "ErrCopyOutputFilesFailed", "rptappserver");
            throw new ReportAddException(errMsgStr);
         } else {
            if (targetFiles.size() == reportInfoObjectIndex) {
               if (log.isDebugEnabled()) {
                  log.debug(fcn + ": adding new unique file at index " + reportInfoObjectIndex);
               }

               targetFiles.addUniqueFile(tempLocalFile, true);
            } else if (isNewReportInfoObject) {
               if (log.isDebugEnabled()) {
                  log.debug(fcn + ": replacing file at index " + reportInfoObjectIndex + " with new unique file");
               }

               targetFiles.replaceUnique(reportInfoObjectIndex, tempLocalFile, true);
            } else {
               if (log.isDebugEnabled()) {
                  log.debug(fcn + ": replacing file at index " + reportInfoObjectIndex + ", but preserving name");
               }

               replaceFileKeepingName(locale, reportInfoObjectIndex, tempLocalFile, true, targetFiles);
            }

         }
      }
   }

   /**
    * Creates an empty temp file in the default temp directory. Its suffix is the remote name from
    * the last dot onward, so "out.thumb.jpg" gives ".jpg" and the local copy keeps the extension.
    * A creation failure becomes ErrCopyOutputFilesFailed with the IOException as cause.
    */
   private static File getTemporaryFile(Locale locale, IRemoteFile remoteFile) throws SDKException {
      final String fcn = "ReportAddServiceHelper.getTemporaryFile";
      String name = remoteFile.getName();
      String suffix = name.substring(name.lastIndexOf("."));

      File localFile;
      try {
         localFile = File.createTempFile("ReportAddServiceTEMP", suffix);
      } catch (IOException e) {
         if (log.isErrorEnabled()) {
            log.error("Could not create temporary file", e);
         }

         final String errMsgStr = ReportAddMessages.getMessageWithArg1(locale, "ErrCopyOutputFilesFailed", "rptappserver");
         throw new ReportAddException(errMsgStr, e);
      }

      if (log.isDebugEnabled()) {
         log.debug(fcn + ": created temporary file '" + localFile.getPath() + "'");
      }

      return localFile;
   }

   /**
    * Streams the remote file chunk by chunk into the local file, overwriting its contents. The
    * download handle closes in the inner finally and the output stream in the outer one, so both
    * close on error. Any IOException, including one from opening the FileOutputStream, becomes
    * ErrCopyOutputFilesFailed.
    */
   private static void downloadToLocalFile(Locale locale, IRemoteFile remoteFile, File localFile) throws SDKException {
      final String fcn = "ReportAddServiceHelper.downloadToLocalFile";

      try {
         FileOutputStream outputStream = new FileOutputStream(localFile);

         try {
            IStreamingDownloadFile streamingDownloadFile = remoteFile.getStreamingDownloadFile(0);
            streamingDownloadFile.openFile();

            try {
               while(streamingDownloadFile.hasNextChunk()) {
                  byte[] chunk = streamingDownloadFile.nextChunk();
                  // Each chunk is written in full, and an empty chunk writes nothing.
                  outputStream.write(chunk, 0, chunk.length);
               }
            } finally {
               streamingDownloadFile.closeFile();
            }
         } finally {
            outputStream.close();
         }

      } catch (IOException e) {
         if (log.isErrorEnabled()) {
            log.error(fcn + " caught IOException", e);
         }

         final String errMsgStr = ReportAddMessages.getMessageWithArg1(locale, "ErrCopyOutputFilesFailed", "rptappserver");
         throw new ReportAddException(errMsgStr, e);
      }
   }

   /**
    * Replaces the file at fileIndex with replacementFile. The old file's title and extension are
    * passed on as the new title and node type, with null name and description and ownership
    * transferred.
    */
   private static void replaceFileKeepingName(Locale locale, int fileIndex, File replacementFile, boolean isTemporary, IFiles files) throws SDKException {
      IFile originalFile = files.get(fileIndex);
      String originalName = originalFile.getName();
      // Splits at the last index of character code 46: the part before it becomes the title and
      // the part after it becomes the node type. With no match, the whole name is the title and
      // the type is empty.
      int dot = originalName.lastIndexOf(46);
      String title;
      String extension;
      if (dot != -1) {
         title = originalName.substring(0, dot);
         extension = originalName.substring(dot + 1);
      } else {
         title = originalName;
         extension = "";
      }

      String fileName = null;
      String description = null;
      String fileNodeType = extension;
      String fileTitle = title;
      boolean transferOwnership = true;
      files.replace(fileIndex, replacementFile, fileName, fileNodeType, fileTitle, description, transferOwnership);
   }
}
