/*
 * Holds in-memory or streamed content to be put into a file repository through an IPutStreamTx.
 * Each constructor opens the put or putUnique transaction immediately and can upload the content
 * at once. It then derives the name, sub directory and prefix from the destination path. Only
 * reading back the source through getInputStream is supported; the file, output stream, local path
 * and size accessors throw UnsupportedOperationException. commit finishes the transaction and then
 * removes a replaced file, and abort destroys it. After readExternal, initFromSerialization must
 * restore the repository.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IPutStreamTx;
import com.dranetor.sdk.occa.infostore.ILocalFile;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.util.Locale;

class LocalStream extends AbstractFile implements ILocalFile, Externalizable {
   private IFileRepository m_fileRepository;
   private IPutStreamTx m_fileTx;
   private InputStream m_in;
   private String m_destPrefix;
   private String m_oldFileURL;
   private String m_destExt;

   public LocalStream() {
   }

   public LocalStream(IFileRepository frs, byte[] stream, String destPath, String prefix, String ext, String subDir, boolean makeUniqueName, String oldFileURL, boolean bUploadContent) throws SDKException {
      this.m_fileRepository = frs;
      this.m_destExt = ext;
      if (makeUniqueName) {
         // Only in the unique-name case is the destination read back from the transaction;
         // otherwise the caller's destPath is used as given.
         this.m_fileTx = (IPutStreamTx)frs.putUnique(stream, destPath, prefix, ext);
         destPath = (String)this.m_fileTx.getDestination();
      } else {
         this.m_fileTx = frs.put(stream, destPath);
      }

      this.initialize(destPath, prefix, subDir);
      this.m_oldFileURL = oldFileURL;
      // Without upload here, the content is sent at commit through the transaction.
      if (bUploadContent && this.m_fileTx != null) {
         this.m_fileTx.uploadContent();
      }

   }

   /**
    * Same as the byte-array constructor with no old file to remove on commit.
    */
   public LocalStream(IFileRepository frs, byte[] stream, String destPath, String prefix, String ext, String subDir, boolean makeUniqueName, boolean bUploadContent) throws SDKException {
      this(frs, stream, destPath, prefix, ext, subDir, makeUniqueName, (String)null, bUploadContent);
   }

   public LocalStream(IFileRepository frs, long size, InputStream stream, String destPath, String prefix, String ext, String subDir, boolean makeUniqueName, String oldFileURL, boolean bUploadContent) throws SDKException {
      this.m_fileRepository = frs;
      this.m_destExt = ext;
      if (makeUniqueName) {
         this.m_fileTx = this.m_fileRepository.putUnique(size, stream, destPath, prefix, ext);
      } else {
         this.m_fileTx = this.m_fileRepository.put(size, stream, destPath);
      }

      // Unlike the byte-array constructor, the destination is always taken from the transaction,
      // whether or not the name was made unique.
      destPath = this.m_fileTx.getDestination().toString();
      this.initialize(destPath, prefix, subDir);
      this.m_oldFileURL = oldFileURL;
      if (bUploadContent && this.m_fileTx != null) {
         this.m_fileTx.uploadContent();
      }

   }

   public File getFile() {
      throw new UnsupportedOperationException();
   }

   public OutputStream getOutputStream() throws IOException {
      throw new UnsupportedOperationException();
   }

   /**
    * Returns the transaction's source, cached on the first call.
    */
   public InputStream getInputStream() throws IOException {
      if (this.m_in == null) {
         this.m_in = (InputStream)this.m_fileTx.getSource();
      }

      return this.m_in;
   }

   /**
    * No cipher key is ever given to this class, so it always reports unencrypted.
    */
   public boolean isEncrypted() {
      return false;
   }

   public String getLocalFile() {
      throw new UnsupportedOperationException();
   }

   public long getSize() throws SDKException {
      throw new UnsupportedOperationException();
   }

   /**
    * Nulling the transaction makes commit run its work once; the old file is removed only after
    * the new content is committed.
    */
   public void commit() throws SDKException {
      if (this.m_fileTx != null) {
         this.m_fileTx.commit();
         this.m_fileTx = null;
         if (this.m_oldFileURL != null) {
            if (!this.m_fileRepository.isRemoveHandledByCMS()) {
               this.m_fileRepository.remove(this.m_oldFileURL).commit();
            }

            // Cleared so the old file is not removed twice.
            this.m_oldFileURL = null;
         }
      }

   }

   /**
    * Errors from destroy are ignored; clearing the transaction and old file URL makes a later
    * commit do nothing.
    */
   public void abort() {
      if (this.m_fileTx != null) {
         try {
            this.m_fileTx.destroy();
         } catch (SDKException e) {
         } finally {
            this.m_fileTx = null;
            this.m_oldFileURL = null;
         }
      }

   }

   String getDestPrefix() {
      return this.m_destPrefix;
   }

   String getDestExt() {
      return this.m_destExt;
   }

   void initFromSerialization(IFileRepository fileRepository) {
      this.m_fileRepository = fileRepository;
   }

   // Derives the actual name, destination sub directory and prefix from the destination path.
   private void initialize(String destPath, String prefix, String subDir) {
      this.setDestSubDir((String)null);
      this.m_destPrefix = null;
      int delim = destPath.lastIndexOf("/");
      if (delim == -1) {
         this.setActualName(destPath);
      } else {
         this.setActualName(destPath.substring(delim + 1));
         String dir = destPath.substring(0, delim).toLowerCase(Locale.ENGLISH);
         // Case-insensitive suffix match on the directory part; the caller's subDir is stored in
         // its original case.
         if (subDir != null && !subDir.equals("") && dir.endsWith(subDir.toLowerCase(Locale.ENGLISH))) {
            this.setDestSubDir(subDir);
         }
      }

      // Example: name "rpt1.pdf" with prefix "RPT" matches, so getDestPrefix returns "RPT".
      if (prefix != null && !prefix.equals("") && this.getName().toLowerCase(Locale.ENGLISH).startsWith(prefix.toLowerCase(Locale.ENGLISH))) {
         this.m_destPrefix = prefix;
      }

   }

   /**
    * Order must match readExternal; the repository and input stream are not written.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      super.writeExternal(out);
      out.writeObject(this.m_fileTx);
      out.writeObject(this.m_destPrefix);
      out.writeObject(this.m_oldFileURL);
      out.writeObject(this.m_destExt);
   }

   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      super.readExternal(in);
      this.m_fileTx = (IPutStreamTx)in.readObject();
      this.m_destPrefix = (String)in.readObject();
      this.m_oldFileURL = (String)in.readObject();
      this.m_destExt = (String)in.readObject();
      // The cached stream is cleared so getInputStream reads the source again from the restored
      // transaction.
      this.m_in = null;
   }
}
