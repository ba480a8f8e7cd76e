/*
 * Wraps a local file that is to be put into a file repository through a file transaction. The
 * constructor either opens the put or putUnique transaction at once or, when neither unique naming
 * nor upload at init is asked for, defers it to commit. The constructor stores the resulting
 * destination in the FileOpRecord, and initialize derives the name, sub directory and prefix from
 * it. commit finishes the transaction, removes a replaced file and can delete the local copy.
 * abort destroys any pending transaction. Both set a done flag so that later calls do nothing.
 * Externalizable state leaves out the repository and owning object, so initFromSerialization must
 * restore them after readExternal and before commit.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.io.FileCleaner;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.BoundFile;
import com.dranetor.sdk.occa.filerepository.internal.FileCipherKey;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.filerepository.internal.IPutFileTx;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ILocalFile;

import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.util.Locale;

class LocalFile extends AbstractFile implements ILocalFile, Externalizable {
   private BoundFile m_file;
   private OutputStream m_out;
   private InputStream m_in;
   private FileOpRecord m_record;
   private IFileRepository m_fileRepository;
   private boolean m_done;
   private IFileTx m_fileTx;
   private FileCipherKey m_key;
   private String m_destPrefix;
   /**
    * Stays -1 when built through the no-argument constructor until readExternal sets it; passed to
    * LocalFileOutputStream.
    */
   private int m_index = -1;
   private IInfoObject m_obj;
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.LocalFile");

   public LocalFile() {
   }

   LocalFile(IFileRepository fileRepository, File file, FileOpRecord rec, boolean bUploadFileAtInit, IInfoObject obj, int index, String key) throws SDKException {
      this.m_fileRepository = fileRepository;
      this.m_file = new BoundFile(file.getAbsolutePath());
      this.m_record = rec;
      this.m_done = false;
      this.m_fileTx = null;
      this.m_obj = obj;
      this.m_index = index;
      // A null key means unencrypted; isEncrypted reports exactly this.
      this.m_key = key == null ? null : new FileCipherKey(key);
      // Deferred path: the record's destPath is used as given and no transaction exists until
      // commit.
      if (!this.m_record.makeUniqueName && !bUploadFileAtInit) {
         this.initialize();
         this.m_done = false;
      } else {
         if (this.m_record.makeUniqueName) {
            this.m_fileTx = this.m_fileRepository.putUnique(this.m_file.getPath(), this.m_record.destPath, this.m_record.prefix, this.m_record.ext, this.m_key);
         } else {
            this.m_fileTx = this.m_fileRepository.put(this.m_file.getPath(), this.m_record.destPath, this.m_key);
         }

         // Content is uploaded here only when the transaction is an IPutFileTx; otherwise only the
         // transaction has been opened.
         if (bUploadFileAtInit && this.m_fileTx instanceof IPutFileTx) {
            ((IPutFileTx)this.m_fileTx).uploadContent();
         }

         // Writes the repository-chosen destination back into the caller's record, so initialize
         // and a later commit see the final name.
         this.m_record.destPath = (String)this.m_fileTx.getDestination();
         this.initialize();
         this.m_done = false;
      }
   }

   // Derives the actual name, destination sub directory and prefix from the record's destination path.
   private void initialize() {
      this.setDestSubDir((String)null);
      this.m_destPrefix = null;
      String prefix = this.m_record.prefix;
      String subDir = this.m_record.subDir;
      String destFilePath = this.m_record.destPath;
      // Example: destPath "a/Reports/rpt1.pdf" with subDir "reports" gives actual name "rpt1.pdf"
      // and dir "a/reports". That dir ends with "reports", so the sub directory is set to the
      // record's subDir in its original case.
      int delim = destFilePath.lastIndexOf("/");
      if (delim == -1) {
         this.setActualName(destFilePath);
      } else {
         this.setActualName(destFilePath.substring(delim + 1));
         // Lower-casing with Locale.ENGLISH makes the suffix and prefix checks case-insensitive
         // and independent of the default locale.
         String dir = destFilePath.substring(0, delim).toLowerCase(Locale.ENGLISH);
         if (subDir != null && subDir.length() != 0) {
            subDir = subDir.toLowerCase(Locale.ENGLISH);
            if (dir.endsWith(subDir)) {
               this.setDestSubDir(this.m_record.subDir);
            }
         }
      }

      if (prefix != null && prefix.length() != 0) {
         prefix = prefix.toLowerCase(Locale.ENGLISH);
         // The prefix is kept only if getName() starts with it ignoring case; otherwise
         // getDestPrefix returns null.
         if (this.getName().toLowerCase(Locale.ENGLISH).startsWith(prefix)) {
            this.m_destPrefix = this.m_record.prefix;
         }
      }

   }

   /**
    * Returns null when BoundFile throws SDKException; the stream getters then return null too.
    */
   public File getFile() {
      try {
         return this.m_file.getFile();
      } catch (SDKException sdke) {
         return null;
      }
   }

   /**
    * The stream is created once and cached, so repeated calls share one stream that writes to the
    * file.
    */
   public OutputStream getOutputStream() throws IOException {
      if (this.m_out == null && this.getFile() != null) {
         this.m_out = new LocalFileOutputStream(this.m_index, this.getFile(), this.m_obj);
      }

      return this.m_out;
   }

   public InputStream getInputStream() throws IOException {
      if (this.m_in == null && this.getFile() != null) {
         this.m_in = new FileInputStream(this.getFile());
      }

      return this.m_in;
   }

   public boolean isEncrypted() {
      return this.m_key != null;
   }

   public String getLocalFile() {
      return this.m_file.getPath();
   }

   public long getSize() throws SDKException {
      return this.m_file.getSize();
   }

   /**
    * m_done makes commit run at most once, and makes it a no-op after abort.
    */
   public void commit() throws SDKException {
      if (!this.m_done) {
         // Deferred case: a plain put is opened here, never putUnique.
         if (this.m_fileTx == null) {
            this.m_fileTx = this.m_fileRepository.put(this.m_file.getFile().getPath(), this.m_record.destPath, this.m_key);
         }

         this.m_fileTx.commit();
         // Cleared so a later abort cannot destroy an already committed transaction.
         this.m_fileTx = null;
         // The old file is removed only after the new one has been committed, and only when the
         // repository does not handle removal itself.
         if (this.m_record.type == FileOpType.REPLACE && this.m_record.oldFileURL != null && !this.m_fileRepository.isRemoveHandledByCMS()) {
            this.m_fileRepository.remove(this.m_record.oldFileURL).commit();
         }

         // The cleanup registration is dropped only if the delete actually succeeded.
         if (this.m_record.deleteLocalFile && this.m_file.isLocal() && this.m_file.getFile().delete()) {
            FileCleaner.unregisterCleanupTarget(this.m_file.getPath());
         }

         this.m_done = true;
      }

   }

   /**
    * A failure in destroy is only logged at debug level, and the transaction reference is cleared
    * either way.
    */
   public void abort() {
      if (this.m_fileTx != null) {
         try {
            this.m_fileTx.destroy();
         } catch (SDKException ex) {
            if (LOG.isDebugEnabled()) {
               LOG.debug("Error when destroying file trasaction.", ex);
            }
         } finally {
            this.m_fileTx = null;
         }
      }

      this.m_done = true;
   }

   String getDestPrefix() {
      return this.m_destPrefix;
   }

   /**
    * Repository and owning object are not written by writeExternal, so commit needs this call
    * after deserialization.
    */
   void initFromSerialization(IFileRepository fileRepository, InfoObject obj) {
      this.m_fileRepository = fileRepository;
      this.m_obj = obj;
   }

   /**
    * Field order must match readExternal exactly; the record is reduced to its type, destination,
    * delete flag and old file URL.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      super.writeExternal(out);
      out.writeObject(this.m_fileTx);
      out.writeObject(this.m_destPrefix);
      out.writeBoolean(this.m_done);
      out.writeObject(this.m_file);
      out.writeObject(this.m_key);
      out.writeObject(this.m_record.type.toString());
      out.writeObject(this.m_record.destPath);
      out.writeBoolean(this.m_record.deleteLocalFile);
      out.writeObject(this.m_record.oldFileURL);
      out.writeInt(this.m_index);
   }

   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      super.readExternal(in);
      this.m_fileTx = (IFileTx)in.readObject();
      this.m_destPrefix = (String)in.readObject();
      this.m_done = in.readBoolean();
      this.m_file = (BoundFile)in.readObject();
      this.m_key = (FileCipherKey)in.readObject();
      FileOpType type = FileOpType.fromString((String)in.readObject());
      String destPath = (String)in.readObject();
      boolean deleteLocalFile = in.readBoolean();
      // Rebuilds the record from the fields that were written only; the other constructor
      // arguments are passed as 0, null or false, and the key's serialized string is reused.
      this.m_record = new FileOpRecord(type, 0, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, deleteLocalFile, false, destPath, this.m_key == null ? null : this.m_key.getSerializedString());
      this.m_record.oldFileURL = (String)in.readObject();
      // Streams are not serialized, so they are cleared and reopened lazily by the getters.
      this.m_in = null;
      this.m_out = null;
      this.m_index = in.readInt();
   }

   FileOpRecord getFileOpRecord() {
      return this.m_record;
   }
}
