package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.io.FileCleaner;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint$StaticPart;

public class InfoObject implements Serializable, IInternalInfoObject {
   private static final ILogger LOG;
   protected SDKPropertyBag m_props;
   protected SDKPropertyBag m_rootBag;
   private ISecurityInfo m_securityInfo;
   private ISecurityInfo2 m_securityInfo2;
   private int m_securitySurrogateID;
   private boolean m_isNew;
   protected ISecuritySession m_session;
   private int m_options;
   private int m_parentId;
   private short m_objType;
   private int m_lastTimeStamp;
   private String m_frsHostName = null;
   protected Set<Integer> m_corporateCategoryIDs;
   protected Set<Integer> m_personalCategoryIDs;
   private static final JoinPoint$StaticPart ajc$tjp_27;
   private static final JoinPoint$StaticPart ajc$tjp_28;

   public void setFlag(int flag) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         this.m_options |= flag;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public void clearFlag(int flag) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Only the bits in flag are cleared, and the other option bits are kept.
         this.m_options &= ~flag;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public boolean isFlagSet(int flag) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // This is true if any bit of the mask is set, not only when all of them are.
         return (this.m_options & flag) != 0;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   IBagUnpacker getUnpacker() {
      return new WireOb3Unpacker();
   }

   IBagPacker getPacker() {
      return new WireOb3Packer();
   }

   public void setSecuritySurrogate(int surrogateID) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         this.m_securitySurrogateID = surrogateID;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public int getSecuritySurrogate() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // A surrogate ID of 0 counts as unset, and the parent ID is returned instead.
         return this.m_securitySurrogateID == 0 ? this.getParentID() : this.m_securitySurrogateID;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public void removeAllLocalSecurity() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Both security views are dropped together, so neither one outlives the other.
         this.m_securityInfo = null;
         this.m_securityInfo2 = null;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   // Builds "a_XXX/XXX/XXX/<id>/" from the three low bytes of the object ID, each zero-padded to three digits.
   protected String getDefaultDestFRSDirPath() {
      StringBuffer ret = new StringBuffer("a_");
      int idModLevel = 0;
      int sRemainig = this.getID();

      // The lowest byte of the ID comes first. For ID 70000 the bytes are 112, 17 and 1, which
      // gives "a_112/017/001/70000/".
      for(int i = 0; i < 3; ++i) {
         idModLevel = sRemainig % 256;
         sRemainig /= 256;
         ret.append(idModLevel < 10 ? "00" : (idModLevel < 100 ? "0" : ""));
         ret.append(idModLevel);
         ret.append("/");
      }

      ret.append(this.getID());
      ret.append("/");
      return ret.toString();
   }

   protected String getDefaultFRSFriendlyName() {
      try {
         // "Output" is returned only for an instance whose status is 1. Any exception during the
         // lookup falls back to "Input".
         return !this.isInstance() || this.getSchedulingInfo().getStatus() != 1 ? "Input" : "Output";
      } catch (Exception e) {
         return "Input";
      }
   }

   private void copyFiles(IInfoObject source, boolean srcIsNew, int mode) throws SDKException {
      // Cluster names are compared without regard to case. A match copies within the deployment,
      // and anything else copies across deployments.
      if (((IInternalInfoObject)source).getSession().getClusterName().equalsIgnoreCase(this.getSession().getClusterName())) {
         this.copyFilesWithinDeployment(source, srcIsNew, mode);
      } else {
         this.copyFilesAcrossDeployments(source, srcIsNew, mode);
      }

   }

   private void updateProcessingInfoFilesBag() {
      IProcessingInfo pInfo = this.getProcessingInfo();
      IProperty mainFilesProp = this.properties().getProperty(PropertyIDs.SI_FILES);
      // The sync runs only for non-instances, and only when the processing info already holds
      // SI_FILES. It never adds SI_FILES there.
      if (mainFilesProp != null && pInfo != null && pInfo.properties() != null && pInfo.properties().getProperty(PropertyIDs.SI_FILES) != null && !this.isInstance()) {
         // The processing info gets the result of copy() instead of the same bag, and the flags of
         // the main property are carried over as well.
         pInfo.properties().setProperty(PropertyIDs.SI_FILES, ((PropertyBag)mainFilesProp.getValue()).copy());
         IProperty prop = pInfo.properties().getProperty(PropertyIDs.SI_FILES);
         ((Property)prop).setFlags(mainFilesProp.getFlags());
      }

   }

   private void copyFilesWithinDeployment(IInfoObject source, boolean srcIsNew, int mode) throws SDKException {
      IProperty srcFilesProp = source.properties().getProperty(PropertyIDs.SI_FILES);
      Map<String, Files> fileObjectsMap = ((IInternalInfoObject)source).getFileObjectsMap();
      Map<String, Files> destFileObjectsMap = this.getFileObjectsMap();
      if (srcFilesProp != null && fileObjectsMap.size() > 0 && srcFilesProp.getValue() instanceof PropertyBag) {
         Set<String> keys = fileObjectsMap.keySet();
         Iterator<String> iter = keys.iterator();

         while(iter.hasNext()) {
            String locale = iter.next();
            IFiles sourceFileObjects = fileObjectsMap.get(locale);
            String srcFrsPath = sourceFileObjects.getFRSPathURL();
            // The trailing slash makes the last token from split() the final path segment, because
            // split() drops trailing empty strings. For example, ".../a_112/017/001/70000" becomes
            // "70000/", so fileDir is 70000. A non-numeric last segment makes parseInt throw
            // NumberFormatException.
            if (srcFrsPath.charAt(srcFrsPath.length() - 1) != '/') {
               srcFrsPath = srcFrsPath + '/';
            }

            String[] pathTokens = srcFrsPath.split("/");
            int fileDir = Integer.parseInt(pathTokens[pathTokens.length - 1]);
            // A file directory named after another object ID means the files belong to that
            // object. The ID is recorded as a shared document instead of the files being copied.
            if (fileDir != source.getID()) {
               ObjectRelatives sharedDocs = new ObjectRelatives();
               sharedDocs.initialize(PropertyIDs.SI_SHARED_DOC, this.m_props, false, true);
               sharedDocs.add(new Integer(fileDir));
            } else {
               // Modes 1 and 2 force the host name. Any other mode reuses the host of the source
               // FRS URL, and a malformed URL is rethrown as URIFormat.
               if (mode == 1) {
                  this.m_frsHostName = "Input";
               } else if (mode == 2) {
                  this.m_frsHostName = "Output";
               } else {
                  try {
                     FrsURL srcFolderURL = new FrsURL(srcFrsPath);
                     this.m_frsHostName = srcFolderURL.getHost();
                  } catch (SILibException e) {
                     throw new SDKException.URIFormat(srcFrsPath, e);
                  }
               }

               Files newFileObjects = (Files)((Files)sourceFileObjects).copy(this.createFrsUrl(), srcIsNew, this, false);
               destFileObjectsMap.put(locale, newFileObjects);
               IProperties newFileBag = newFileObjects.properties();
               // The "SINGLE" locale's bag becomes SI_FILES itself. Every other locale is nested
               // inside the existing SI_FILES bag under the ID that IDHelper.nameToID() gives for
               // the locale name.
               if (locale.equalsIgnoreCase("SINGLE")) {
                  this.m_props.setProperty(PropertyIDs.SI_FILES, newFileBag);
               } else {
                  PropertyBag bag = this.m_props.getPropertyBag(PropertyIDs.SI_FILES);
                  bag.setProperty(IDHelper.nameToID(locale), newFileBag);
               }

               // This runs once per copied locale, so the processing info picks up the SI_FILES
               // state after each update.
               this.updateProcessingInfoFilesBag();
            }
         }

      }
   }

   private void copyFilesAcrossDeployments(IInfoObject source, boolean srcIsNew, int mode) throws SDKException {
      IProperty srcFilesProp = source.properties().getProperty(PropertyIDs.SI_FILES);
      if (srcFilesProp != null && srcFilesProp.getValue() instanceof PropertyBag) {
         // Only modes 4 and 5 set the host name here. Any other mode leaves m_frsHostName
         // unchanged.
         if (mode == 4) {
            this.m_frsHostName = "Input";
         } else if (mode == 5) {
            this.m_frsHostName = "Output";
         }

         // The local SI_FILES and the destination map are both emptied before the rebuild, so no
         // locale from the earlier state survives.
         this.m_props.removeLocal(PropertyIDs.SI_FILES);
         Map<String, Files> sourceFileObjectsMap = ((IInternalInfoObject)source).getFileObjectsMap();
         Map<String, Files> destFileObjectsMap = this.getFileObjectsMap();
         destFileObjectsMap.clear();
         Set<String> keys = sourceFileObjectsMap.keySet();
         Iterator<String> iter = keys.iterator();

         while(iter.hasNext()) {
            String locale = iter.next();
            Files sourceFileObjects = sourceFileObjectsMap.get(locale);
            Files newFileObjects = (Files)sourceFileObjects.copy(this.createFrsUrl(), srcIsNew, this, true);
            destFileObjectsMap.put(locale, newFileObjects);
            IProperties newFileBag = newFileObjects.properties();
            if (locale.equalsIgnoreCase("SINGLE")) {
               this.m_props.setProperty(PropertyIDs.SI_FILES, newFileBag);
            } else {
               PropertyBag bag = this.m_props.getPropertyBag(PropertyIDs.SI_FILES);
               bag.setProperty(IDHelper.nameToID(locale), newFileBag);
            }
         }
      }

      // These shared-document properties are removed whether or not the source had files.
      this.m_props.removeLocal(PropertyIDs.SI_SHARED_DOC);
      this.m_props.removeLocal(PropertyIDs.SI_ADM_ADD_SI_SHARED_DOC);
      this.m_props.removeLocal(PropertyIDs.SI_ADM_DEL_SI_SHARED_DOC);
   }

   private void overwriteFiles(IInfoObject source) throws SDKException {
      IProperty destFilesProp = this.properties().getProperty(PropertyIDs.SI_FILES);
      // With no destination files yet, this becomes a plain copy using mode 0.
      if (destFilesProp == null) {
         this.copyFiles(source, false, 0);
      } else {
         IProperty srcFilesProp = source.properties().getProperty(PropertyIDs.SI_FILES);
         if (srcFilesProp != null && srcFilesProp.getValue() instanceof PropertyBag && destFilesProp.getValue() instanceof PropertyBag) {
            Map<String, Files> sourceFileObjectsMap = ((IInternalInfoObject)source).getFileObjectsMap();
            Map<String, Files> destFileObjectsMap = this.getFileObjectsMap();
            Set<String> keys = sourceFileObjectsMap.keySet();
            Iterator<String> keyIter = keys.iterator();

            while(keyIter.hasNext()) {
               String locale = keyIter.next();
               IFiles sourceFileObjects = sourceFileObjectsMap.get(locale);
               IFiles destFileObjects = destFileObjectsMap.get(locale);
               if (destFileObjects == null) {
                  destFileObjects = this.createFileObjects(locale);
               }

               // If createFileObjects() also returns null, this locale is skipped.
               if (destFileObjects == null) {
                  continue;
               }

               int i = 0;
               Iterator iter = sourceFileObjects.iterator();
               // Replace the existing destination files first, then append the remaining source files.
               while(iter.hasNext() && destFileObjects.get(i) != null) {
                  String srcLocalFile = this.getFileLocalPath(iter.next());
                  destFileObjects.replaceUnique(i++, srcLocalFile, true);
               }

               while(iter.hasNext()) {
                  String srcLocalFile = this.getFileLocalPath(iter.next());
                  destFileObjects.addUniqueFile(srcLocalFile, true);
               }
            }
         }
      }
   }

   private String getFileLocalPath(Object file) throws SDKException {
      String localFileName = null;
      // Every file that is not an ILocalFile is cast to IRemoteFile, so any other type throws
      // ClassCastException.
      if (file instanceof ILocalFile) {
         ILocalFile localFile = (ILocalFile)file;

         try {
            localFileName = localFile.getLocalFile();
         } catch (UnsupportedOperationException use) {
            BufferedOutputStream bf = null;
            InputStream stream = null;

            try {
               stream = localFile.getInputStream();
               File tempFile = File.createTempFile("crystal", ".tmp");
               FileCleaner.registerCleanupTarget(tempFile.getAbsolutePath());
               String tempLocalFileName = tempFile.getCanonicalPath();
               bf = new BufferedOutputStream(new FileOutputStream(tempLocalFileName));

               for(int ch = stream.read(); ch != -1; ch = stream.read()) {
                  bf.write(ch);
               }

               bf.flush();
               localFileName = tempLocalFileName;
            } catch (IOException e) {
               throw new SDKException.Unexpected(e);
            } finally {
               // Failures on close are only logged, so they cannot hide an IOException raised
               // earlier.
               if (bf != null) {
                  try {
                     bf.close();
                  } catch (IOException e) {
                     if (LOG.isDebugEnabled()) {
                        LOG.debug("getFileLocalPath: failed to close output stream, " + e.getMessage(), e);
                     }
                  }
               }

               if (stream != null) {
                  try {
                     stream.close();
                  } catch (IOException e) {
                     if (LOG.isDebugEnabled()) {
                        LOG.debug("getFileLocalPath: failed to close input stream, " + e.getMessage(), e);
                     }
                  }
               }

            }
         }
      } else {
         try {
            File tempFile = File.createTempFile("crystal", ".tmp");
            FileCleaner.registerCleanupTarget(tempFile.getAbsolutePath());
            String tempLocalFileName = tempFile.getCanonicalPath();
            IRemoteFile remoteFileObject = (IRemoteFile)file;
            // The download goes into a fresh temp file, and commit() is called only after the
            // download returns.
            remoteFileObject.download(tempLocalFileName);
            remoteFileObject.commit();
            localFileName = tempLocalFileName;
         } catch (IOException e) {
            throw new SDKException.Unexpected(e);
         }
      }

      return localFileName;
   }

   @Override
   public String toString() {
      if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return toString_aroundBody54(this);
      }
      return (String)toString_aroundBody55$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_27);
   }

   public ISecuritySession getSession() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.m_session;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public boolean isNew() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.m_isNew;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public int getObjType() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.m_objType;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public int getLastTimeStamp() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.m_lastTimeStamp;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public int getNonInstanceObjType() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.isInstance() ? this.m_objType & -32769 & '\uffff' : this.m_objType;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public void setObjType(int obType) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // The comparison uses the full int, but the field keeps only the short part. SI_OBTYPE is
         // updated only if the property already exists.
         if (this.m_objType != obType) {
            this.m_objType = (short)obType;
            IProperty prop = this.getProperty(PropertyIDs.SI_OBTYPE);
            if (prop != null) {
               prop.setValue(new Integer(obType));
            }
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   SDKPropertyBag getRootBag() {
      return this.m_rootBag;
   }

   public String getGUID() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         IProperty guidProp = this.getProperty(PropertyIDs.SI_GUID);
         // The GUID, CUID, RUID and parent CUID getters throw PropertyNotFound when the property
         // is absent instead of returning null.
         if (guidProp == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_GUID);
         } else {
            return (String)guidProp.getValue();
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public String getCUID() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         IProperty cuidProp = this.getProperty(PropertyIDs.SI_CUID);
         if (cuidProp == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_CUID);
         } else {
            return (String)cuidProp.getValue();
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   private String getCUIDFromCMS() throws SDKException {
      IProperty cuidProp = this.getProperty(PropertyIDs.SI_CUID);
      // When SI_CUID is not held locally, it is fetched by SI_ID from the info, app and system
      // object tables.
      if (cuidProp == null) {
         IInternalInfoStore infoStore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(this.m_session.getAPSName(), this.m_session);
         IInfoObjects objs = infoStore.query("SELECT SI_CUID FROM CI_INFOOBJECTS,CI_APPOBJECTS,CI_SYSTEMOBJECTS WHERE SI_ID=" + this.getID());
         IInfoObject obj = (IInfoObject)objs.get(0);
         cuidProp = obj.properties().getProperty(PropertyIDs.SI_CUID);
         Property thisCuidProp = (Property)obj.properties().add(PropertyIDs.SI_CUID, cuidProp.getValue(), 0);
         thisCuidProp.setFlags(cuidProp.getFlags());
      }

      return (String)cuidProp.getValue();
   }

   public String getRUID() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         IProperty ruidProp = this.getProperty(PropertyIDs.SI_RUID);
         if (ruidProp == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_RUID);
         } else {
            return (String)ruidProp.getValue();
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public String getParentCUID() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         IProperty parentCUID = this.getProperty(PropertyIDs.SI_PARENT_CUID);
         if (parentCUID == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PARENT_CUID);
         } else {
            return (String)parentCUID.getValue();
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public void setParentID(int parentId) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // The property is set before the field, so if setProperty throws, m_parentId keeps its
         // old value.
         this.setProperty(PropertyIDs.SI_PARENTID, new Integer(parentId));
         this.m_parentId = parentId;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public String getProgID() throws SDKException {
      if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return getProgID_aroundBody56(this);
      }
      return (String)getProgID_aroundBody57$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_28);
   }

   protected Set<Integer> getCorporateCategories() throws SDKException {
      // Both category sets are filled on first request by createCategories(), and later calls
      // return the cached set.
      if (this.m_corporateCategoryIDs == null) {
         this.createCategories();
      }

      return this.m_corporateCategoryIDs;
   }

   protected Set<Integer> getPersonalCategories() throws SDKException {
      if (this.m_personalCategoryIDs == null) {
         this.createCategories();
      }

      return this.m_personalCategoryIDs;
   }
}
