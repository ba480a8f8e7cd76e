package com.dranetor.sdk.occa.filerepository.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.celib.uri.OcaURI;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.IManagedServiceHelper;
import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.PropertyIDs;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs._FileStoreEx2Stub;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs._FileStoreEx3Stub;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Client view of one file repository server for one security session. The constructor picks the
 * newest FileStore interface the server offers, and every operation then branches on
 * m_authenticate: the Ex2-or-newer path passes 0 and the logon token bytes, and the older path
 * takes no credentials.
 */
class FileRepository implements IFileRepository
{

   // logger
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.filerepository.internal.FileRepository");

   private String m_name;
   private FileStoreExOperations m_fileStore;
   private FileStoreEx2Operations m_fileStoreEx2OrNewer; // FileStoreEx2 or above
   /**
    * Invariant after construction: when this is true only m_fileStoreEx2OrNewer is set, and when
    * false only m_fileStore is set. Each method dereferences just the one matching this flag.
    */
   private boolean m_authenticate; // true if FileRepostory supports FileStoreEx2 or
   // above
   private IProxyHandler m_handler;

   private String m_sessionUri;
   private String m_logonToken;
   /**
    * UTF-8 bytes of the logon token, sent with every Ex2-or-newer call. It stays null when the
    * session has no token or the encoding step fails.
    */
   private byte[] m_logonTokenBuffer;


   /**
   *  FRS_PATH_SEPARATOR is the common path separator for every file 
   *   repository in the system
   */
   static final char FRS_PATH_SEPARATOR = '/';

   FileRepository(String svr, ISecuritySession session) throws SDKException
   {
      try
      {
         if (LOG.isInfoEnabled())
            LOG.info("FileRepository(): server=" + svr
                     + ", aps=" + session.getAPSName()
                     + ",cluster=" + session.getClusterName());

         m_logonToken = session.getLogonToken();
         if (m_logonToken != null)
         {
            m_logonTokenBuffer = null;
            try
            {
               m_logonTokenBuffer = m_logonToken.getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
               if (LOG.isErrorEnabled())
               {
                  LOG.error("FileRepository() UTF-8 is unsupported.", e);
               }
            }
         }

         m_handler = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID",
                                                                         "FileStoreV2",
                                                                         new ServerSpec(svr,
                                                                                        "fileserver",
                                                                                        session.getAPSName(),
                                                                                        session.getClusterName()),
                                                                         session.getUserURI(),
                                                                         session.getLogonToken(),
                                                                         new IManagedService.IHelperFactory()
                                                                         {
                                                                            public IManagedService.IStubHelper makeHelper()
                                                                            {
                                                                               return new AbstractStubHelper()
                                                                               {
                                                                                  // Narrowing is tried newest first because the first
                                                                                  // narrow that succeeds ends the search. BAD_PARAM
                                                                                  // means the object does not support that interface,
                                                                                  // so the next older one is tried, down to plain
                                                                                  // FileStore with no check.
                                                                                  public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object steve)
                                                                                  {
                                                                                     try
                                                                                     {
                                                                                        return FileStoreEx3Helper.narrow(steve);
                                                                                     }
                                                                                     catch (BAD_PARAM ex3)
                                                                                     {
                                                                                        try
                                                                                        {
                                                                                           return FileStoreEx2Helper.narrow(steve);
                                                                                        }
                                                                                        catch (BAD_PARAM ex2)
                                                                                        {
                                                                                           try
                                                                                           {
                                                                                              return FileStoreExHelper.narrow(steve);
                                                                                           }
                                                                                           catch (BAD_PARAM ex)
                                                                                           {
                                                                                              return FileStoreHelper.narrow(steve);
                                                                                           }
                                                                                        }
                                                                                     }
                                                                                  }

                                                                                  // Frees the remote stub when the managed service
                                                                                  // drops it.
                                                                                  public void release(Object steve)
                                                                                  {
                                                                                     ((FileStoreOperations)steve).free();
                                                                                  }
                                                                               };
                                                                            }
                                                                         }
                                                                       );

         OcaURI ocaURI = null;
         try
         {
            ocaURI = new OcaURI(session.getUserURI());
         }
         catch (SILibException ex)
         {
            LOG.warn("(FileRepository:107): format error? uri=" + session.getUserURI(), ex);
            // A user URI that cannot be parsed is raised as an unchecked AssertionError, not an
            // SDKException, so callers' SDKException handlers do not see it.
            throw new AssertionError(ex);
         }
         // The session id is taken from the user URI and passed to every object and transaction
         // this class creates.
         m_sessionUri = ocaURI.getProperties().getString(PropertyIDs.SESSIONID);

         // determine which version of FileStore backs the IFileRepository
         LOG.assertNotNull(m_handler, "m_handler is null.");
         // The proxy type follows the narrowed stub class, so it matches what the narrow chain
         // above returned.
         if (m_handler instanceof IManagedServiceHelper)
         {
            IManagedServiceHelper managedHelper =
               (IManagedServiceHelper) m_handler;
            if (managedHelper.getStub() instanceof _FileStoreEx3Stub)
            {
               m_authenticate = true;
               m_fileStoreEx2OrNewer = new _FileStoreEx3Proxy(m_handler);
               m_fileStore = null;
            }
            else if (managedHelper.getStub() instanceof _FileStoreEx2Stub)
            {
               m_authenticate = true;
               m_fileStoreEx2OrNewer = new _FileStoreEx2Proxy(m_handler);
               m_fileStore = null;
            }
            else
            {
               m_authenticate = false;
               m_fileStoreEx2OrNewer = null;
               m_fileStore = new _FileStoreExProxy(m_handler);
            }
         }
         else
         {
            // the stub cannot be inspected here; assume FileStoreEx3 support
            m_authenticate = true;
            m_fileStoreEx2OrNewer = new _FileStoreEx3Proxy(m_handler);
            m_fileStore = null;
         }

         // we first need to get the formal name from FileServer
         m_name = (m_authenticate ?
                   m_fileStoreEx2OrNewer.getLogicalNameEx2(0, m_logonTokenBuffer) :
                   m_fileStore.getLogicalName());

         if (LOG.isDebugEnabled())
            LOG.debug("FileRepository(): Logical name=" + m_name);
      }
      catch (OCAFrameworkException ex)
      {
         LOG.warn("FileRepository(): Failed to get service, server=" + svr
                  + ", aps=" + session.getAPSName()
                  + ",cluster=" + session.getClusterName(), ex);
         throw SDKException.map(ex);
      }
      catch (oca_abuse e)
      {
         LOG.warn("FileRepository(): failed to get logical name, server=" + svr
                  + ", aps=" + session.getAPSName()
                  + ",cluster=" + session.getClusterName(), e);
         throw SDKException.map(e);
      }
      catch (SystemException e)
      {
         LOG.warn("FileRepository(): failed to get logical name, server=" + svr
                  + ", aps=" + session.getAPSName()
                  + ",cluster=" + session.getClusterName(), e);
         throw new SDKException.GenericFileStoreError(e);
      }
   }

   public String getName()
   {
      return m_name;
   }

   public int getCount() throws SDKException
   {
      try
      {
         return (m_authenticate ? m_fileStoreEx2OrNewer.countsEx2(0, m_logonTokenBuffer) : m_fileStore.counts());
      }
      catch (oca_abuse e)
      {
         throw SDKException.map(e);
      }
   }

   public long getTotalSize() throws SDKException
   {
      try
      {
         Int64sWire s = (m_authenticate ? m_fileStoreEx2OrNewer.bytesEx2(0, m_logonTokenBuffer) : m_fileStore.bytes());
         // The server returns the size as two 32-bit halves. The high half is shifted up and the
         // low half ORed in, e.g. MS=1, LS=5 gives 4294967296 + 5 = 4294967301.
         long nBytes = s.MS;
         nBytes <<= 32;
         nBytes |= ((long) s.LS) & 0xFFFFFFFFL;
         return nBytes;
      }
      catch (oca_abuse e)
      {
         throw SDKException.map(e);
      }
   }

   public IFileEntry[] listing(String filter) throws SDKException
   {
      try
      {
         FileProp[] fileProperties = (m_authenticate ?
                                      m_fileStoreEx2OrNewer.listingEx2(0, m_logonTokenBuffer, filter) :
                                      m_fileStore.listing(filter));
         // No entries, or a null array from the server, leads to the null return at the end rather
         // than an empty array.
         if (fileProperties != null && fileProperties.length > 0)
         {
            IFileEntry[] fileEntries = new FileEntry[fileProperties.length];
            for (int i = 0; i < fileProperties.length; ++i)
            {
               fileEntries[i] =
                  new FileEntry(
                  fileProperties[i].m_filename,
                  fileProperties[i].m_attr,
                  fileProperties[i].m_size);
            }
            return fileEntries;
         }
      }
      catch (oca_abuse e)
      {
         LOG.info("A problem occurred on the server", e);
         throw SDKException.map(e);
      }
      catch (SystemException e)
      {
         LOG.info("A problem occurred while getting a list of files in the file repository that match the filter " + filter, e);
         throw new SDKException.GenericFileStoreError(e);
      }

      return null;
   }

   public boolean exists(String fileurl) throws SDKException
   {
      try
      {
         return (m_authenticate ? m_fileStoreEx2OrNewer.existsEx2(0, m_logonTokenBuffer, fileurl) : m_fileStore.exists(fileurl));
      }
      catch (oca_abuse e)
      {
         LOG.info("A problem occurred on the server", e);
         throw SDKException.map(e);
      }
      catch (SystemException e)
      {
         LOG.info("A problem occurred while checking if "+ fileurl +" exists.", e);
         throw new SDKException.GenericFileStoreError(e);
      }
   }

   public IFileRepositoryObject get(String fileurl) throws SDKException
   {
      // The only difference from checkout is the mode value 1 passed here in place of 3.
      IFileRepositoryObject fileOb = new FileRepositoryObject((m_authenticate ?
                                                               (FileStoreExOperations) m_fileStoreEx2OrNewer :
                                                               m_fileStore),
                                                              fileurl,
                                                              1,
                                                              m_sessionUri,
                                                              m_logonTokenBuffer);
      return fileOb;
   }

   public IFileRepositoryObject checkout(String fileurl) throws SDKException
   {
      // Same as get except for the mode value 3.
      IFileRepositoryObject fileOb = new FileRepositoryObject((m_authenticate ?
                                                               (FileStoreExOperations) m_fileStoreEx2OrNewer :
                                                               m_fileStore),
                                                              fileurl,
                                                              3,
                                                              m_sessionUri,
                                                              m_logonTokenBuffer);
      return fileOb;
   }

   public IFileTx put(String filename, String destPath) throws SDKException
   {
      return put(filename, destPath, null);
   }

   /**
    * Uploads a local file. The server transaction opened here is handed to the returned PutFileTx
    * on success, and released in the catch blocks on failure so it is not left open.
    */
   public IFileTx put(String filename, String destPath, FileCipherKey key) throws SDKException
   {
      FileSeqWriter writer = null;
      try
      {
         // destPath must be non-empty before isDirectory runs, because isDirectory reads its last
         // character.
         LOG.assertTrue(destPath != null && destPath.length() > 0, "Assertion failed");

         File file = new File(filename);
         // The local file is checked before any server call, so a missing or unreadable file fails
         // without opening a writer.
         if (!file.canRead() || file.isDirectory())
         {
            throw new SDKException.InvalidArg(filename);
         }

         // A destination ending in '/' is taken as a folder, and the local file name is appended,
         // e.g. "reports/" and "a.rpt" give "reports/a.rpt".
         if (isDirectory(destPath))
         {
            destPath = destPath + file.getName();
         }

         StringHolder uri = new StringHolder();

         // The current local file length is sent as the declared size. The returned uri holder
         // carries the server's URI for the new file.
         writer =
            (m_authenticate ?
             m_fileStoreEx2OrNewer.putEx2(0, m_logonTokenBuffer, destPath, file.length(), uri) :
             m_fileStore.put(destPath, file.length(), uri));

         LOG.assertNotNull(writer, "writer is null.");

         writer = FileTxHelper.setWriterPolicies(writer);
         // The URI is read only after the put call has filled the holder.
         String ret = uri.value;
         return new PutFileTx(writer, filename, file, ret, m_sessionUri, key);
      }
      catch (oca_abuse e)
      {
         LOG.info("A problem occurred on server while writing a file", e);
         if (writer != null)
            FileTxHelper.releaseTx(writer);
         throw SDKException.map(e);
      }
      catch (SystemException e)
      {
         LOG.info("A problem occurred while writing a file", e);

         if (writer != null)
            FileTxHelper.releaseTx(writer);
         throw new SDKException.FileWrite(filename, e);
      }
   }

   /**
    * Convinience method to put to a stream
    * @param stream Optional source stream. If it is null then the length should
    * be 0 and the result would be a file of length 0.
    * @param length Length of the file
    * @param destFilePath Must contain a file anme
    * @return Transaction for putting the stream
    * @throws SDKException On general errors
    */
   private IPutStreamTx putStreamHelper(InputStream stream, long length, String destFilePath) throws SDKException
   {
      FileSeqWriter writer = null;
      try
      {
         LOG.assertTrue(destFilePath != null && destFilePath.length() > 0, "Assertion failed");

         if (!isFile(destFilePath))
         {
            throw new SDKException.InvalidArg(destFilePath);
         }
         StringHolder uri = new StringHolder();

         writer =
            (m_authenticate ?
             m_fileStoreEx2OrNewer.putEx2(0, m_logonTokenBuffer, destFilePath, length, uri) :
             m_fileStore.put(destFilePath, length, uri));

         LOG.assertNotNull(writer, "writer is null.");

         writer = FileTxHelper.setWriterPolicies(writer);
         String ret = uri.value;
         // A null source becomes an empty stream, so PutStreamTx always receives a stream. This
         // matches a length of 0.
         if (stream == null)
         {
            stream = new ByteArrayInputStream(new byte[0]);
         }
         return new PutStreamTx(writer, stream, ret, m_sessionUri);
      }
      catch (oca_abuse e)
      {
         LOG.info("A problem occurred on server while writing a stream", e);
         if (writer != null)
            FileTxHelper.releaseTx(writer);
         throw SDKException.map(e);
      }
      catch (SystemException e)
      {
         LOG.info("A problem occurred while writing a stream", e);
         if (writer != null)
            FileTxHelper.releaseTx(writer);
         throw new SDKException.StreamWrite(e);
      }
   }

   /**
   * Write a file to a file server from a buffer
   *
   * @param byteArray    the buffer to write to the file
   * @param destFilePath  relative path on server to write to. Must include the full file name
   * @return the transaction
   */
   public IPutStreamTx put(byte[] byteArray, String destFilePath) throws SDKException
   {
      // byteArray must not be null, since its length is read here before the helper runs.
      return putStreamHelper(new ByteArrayInputStream(byteArray), byteArray.length, destFilePath);
   }

   /**
   * Write a file to a file server without a source stream
   *
   * @param size of the file in bytes
   * @param destFilePath  relative path on server to write to. Must include the full file name
   * @return the transaction
   */
   public IPutStreamTx put(long size, String destFilePath) throws SDKException
   {
      // No source stream, so the helper substitutes an empty one.
      return putStreamHelper(null, size, destFilePath);
   }

   public IPutStreamTx put(long size, InputStream stream, String destFilePath) throws SDKException
   {
      return putStreamHelper(stream, size, destFilePath);
   }

   /**
   * Write a file to a file server from a stream and generate an unique filename on copy
   *
   * @param size bytes to write to the file
   * @param stream    the stream to write to the file
   * @param destFolderPath relative path on server to write to (excluding filename)
   * @param prefix of filename
   * @param ext filename extension
   * @return the transaction
   */
   public IPutStreamTx putUnique(long size, InputStream stream, String destFolderPath, String prefix, String ext) throws SDKException
   {
      return putUniqueStreamHelper(stream, size, destFolderPath, prefix, ext);
   }

   /**
   * Write a file to a file server and generate an unique filename on copy
   *
   * @param filename     local file name
   * @param destFolderPath  the folder that you want to append to (filename is generated automatically)
   * @param prefix       user specified prefix for constructing the name, default is none
   * @param ext          user specified extension for constructing the name, the default is the local file's extension
   * @return the transaction
   */
   public IFileTx putUnique(String filename, String destFolderPath, String prefix, String ext) throws SDKException
   {
      // Same as the keyed overload with no cipher key.
      return putUnique(filename, destFolderPath, prefix, ext, null);
   }

   /**
   * Write a file to a file server and generate an unique filename on copy
   *
   * @param filename     local file name
   * @param destFolderPath  the folder that you want to append to (filename is generated automatically)
   * @param prefix       user specified prefix for constructing the name, default is none
   * @param ext          user specified extension for constructing the name, the default is the local file's extension
   * @param key cipher key to hint if stored file should be encrypted
   * @return the transaction
   */
   public IFileTx putUnique(String filename, String destFolderPath, String prefix, String ext, FileCipherKey key) throws SDKException
   {
      // The server picks the file name inside destFolderPath from prefix and ext. As in put, the
      // writer is released if anything fails after it is opened.
      FileSeqWriter writer = null;
      try
      {
         LOG.assertTrue(destFolderPath != null && destFolderPath.length() > 0, "Assertion failed");

         File file = new File(filename);
         if (!file.canRead() || file.isDirectory())
         {
            throw new SDKException.InvalidArg(filename);
         }

         // The reverse of put: here the destination must end in '/', because a folder is required.
         if (isFile(destFolderPath))
         {
            throw new SDKException.InvalidArg(destFolderPath);
         }

         // Null prefix and ext are replaced before the server call, so the server never receives
         // null for them.
         if (prefix == null)
            prefix = "";

         // With no ext given, the local file's extension is used, including its dot. "data.csv"
         // gives ".csv", "a.tar.gz" gives ".gz", a name with no dot gives "", and ".profile" gives
         // the whole name because its dot is at index 0.
         if (ext == null)
         {
            String lastname = file.getName();
            int index = lastname.lastIndexOf(".");
            if (index == -1)
               ext = "";
            else
               ext = lastname.substring(index);
         }

         // The size is read once here and sent as the declared size of the upload.
         long fileSize = file.length();
         StringHolder uri = new StringHolder();

         writer =
            (m_authenticate ?
             m_fileStoreEx2OrNewer.putUniqueEx2(0, m_logonTokenBuffer, destFolderPath, prefix, ext, fileSize, uri) :
             m_fileStore.putUnique(destFolderPath, prefix, ext, fileSize, uri));

         LOG.assertNotNull(writer, "writer is null.");

         writer = FileTxHelper.setWriterPolicies(writer);
         String ret = uri.value;
         return new PutFileTx(writer, filename, file, ret, m_sessionUri, key);
      }
      catch (oca_abuse e)
      {
         LOG.info("A problem occurred on the server while writing a file", e);
         if (writer != null)
            FileTxHelper.releaseTx(writer);
         throw SDKException.map(e);
      }
      catch (SystemException e)
      {
         LOG.info("A problem occurred while writing a file", e);
         if (writer != null)
            FileTxHelper.releaseTx(writer);
         throw new SDKException.FileWrite(filename, e);
      }
   }

   /**
   * Write a file to a file server and generate an unique filename on copy
   *
   * @param stream  the stream of which to write to the file
   * @param size of the stream fpr writing in the file
   * @param destFolderPath  the folder that you want to append to (filename is generated automatically)
   * @param prefix       user specified prefix for constructing the name, default is none
   * @param ext          user specified extension for constructing the name, default is none
   * @return the transaction
   */
   private IPutStreamTx putUniqueStreamHelper(InputStream stream, long size, String destFolderPath, String prefix, String ext)
   throws SDKException
   {
      FileSeqWriter writer = null;
      try
      {
         LOG.assertTrue(destFolderPath != null && destFolderPath.length() > 0, "Assertion failed");

         if (isFile(destFolderPath))
         {
            throw new SDKException.InvalidArg(destFolderPath);
         }

         if (prefix == null)
            prefix = "";

         if (ext == null)
            ext = "";

         StringHolder uri = new StringHolder();

         writer =
            (m_authenticate ?
             m_fileStoreEx2OrNewer.putUniqueEx2(0, m_logonTokenBuffer, destFolderPath, prefix, ext, size, uri) :
             m_fileStore.putUnique(destFolderPath, prefix, ext, size, uri));

         LOG.assertNotNull(writer, "writer is null.");

         writer = FileTxHelper.setWriterPolicies(writer);
         String ret = uri.value;
         // A null source becomes an empty stream, as in putStreamHelper.
         if (stream == null)
            stream = new ByteArrayInputStream(new byte[0]);
         return new PutStreamTx(writer, stream, ret, m_sessionUri);
      }
      catch (oca_abuse e)
      {
         LOG.info("A problem occurred on server while writing a stream", e);
         if (writer != null)
            FileTxHelper.releaseTx(writer);
         throw SDKException.map(e);
      }
      catch (SystemException e)
      {
         LOG.info("A problem occurred while writing a stream", e);
         if (writer != null)
            FileTxHelper.releaseTx(writer);
         throw new SDKException.StreamWrite(e);
      }
   }

   /**
   * Write a file to a file server from a buffer and generate an unique filename on copy
   *
   * @param byteArray     the buffer to write to the file
   * @param destFolderPath  the folder that you want to append to (filename is generated automatically)
   * @param prefix       user specified prefix for constructing the name, default is none
   * @param ext          user specified extension for constructing the name, default is none
   * @return the transaction
   */
   public IFileTx putUnique(byte[] byteArray, String destFolderPath, String prefix, String ext) throws SDKException
   {
      // byteArray must not be null; its length is used as the declared size.
      return putUniqueStreamHelper(new ByteArrayInputStream(byteArray), byteArray.length, destFolderPath, prefix, ext);
   }

   /**
   * Write a file to a file server and generate an unique filename on copy
   *
   * @param size of the file in bytes
   * @param destFolderPath  the folder that you want to append to (filename is generated automatically)
   * @param prefix       user specified prefix for constructing the name, default is none
   * @param ext          user specified extension for constructing the name, default is none
   * @return the transaction
   * @throws SDKException if the destination is not a folder or the write fails
   */
   public IPutStreamTx putUnique(long size, String destFolderPath, String prefix, String ext) throws SDKException
   {
      return putUniqueStreamHelper(null, size, destFolderPath, prefix, ext);
   }

   public IFileTx remove(String fileurl) throws SDKException
   {
      // Both stores are passed as FileStoreOperations, so RemoveFileTx gets whichever one
      // m_authenticate selects, plus the token bytes.
      return new RemoveFileTx((m_authenticate ? (FileStoreOperations)m_fileStoreEx2OrNewer : (FileStoreOperations) m_fileStore),
                              fileurl,
                              m_logonTokenBuffer);
   }

   public IFileTx copy(String srcFrsPath, String destPath, boolean bReplace) throws SDKException
   {
      try
      {
         // The source must parse as an FRS URL. Only its file path goes to the copy transaction,
         // and a parse failure becomes URIFormat.
         FrsURL srcURL = new FrsURL(srcFrsPath);
         return new CopyFileTx((m_authenticate ? (FileStoreOperations)m_fileStoreEx2OrNewer : (FileStoreOperations) m_fileStore),
                               srcURL.getFilePath(),
                               destPath,
                               bReplace,
                               m_logonTokenBuffer);
      }
      catch (SILibException e)
      {
         throw new SDKException.URIFormat(srcFrsPath, e);
      }
   }

   public void download(Collection frPathColl, String localFolder) throws SDKException
   {
      // The local folder must already exist as a directory. This is checked before any file is
      // fetched.
      File localDir = new File(localFolder);
      if (!localDir.isDirectory())
         throw new SDKException.InvalidArg(localFolder);

      // File normalizes away a trailing separator, so exactly one is added back, e.g. "/tmp/out/"
      // becomes "/tmp/out/".
      String localDirName = localDir.getPath() + File.separator;
      for (Iterator it = frPathColl.iterator(); it.hasNext();)
      {
         String frPath = (String) it.next();
         batchDownloadFile(frPath, null, localDirName);
      }
   }

   /**
    * keys is optional. When it is given it must match frPaths in size, and keys[i] is applied to
    * frPaths[i]; when it is null every file downloads without a key.
    */
   public void download(ArrayList<String> frPaths, ArrayList<FileCipherKey> keys, String localFolder) throws SDKException
   {
      if (frPaths == null)
         throw new SDKException.InvalidArg("frPathColl");

      // The size check runs before the folder check, so a mismatch is reported even when
      // localFolder is invalid.
      if (keys != null)
      {
         if (frPaths.size() != keys.size())
         {
            throw new SDKException.CollectionSizeMismatch(frPaths.size(), keys.size());
         }
      }

      File localDir = new File(localFolder);
      if (!localDir.isDirectory())
         throw new SDKException.InvalidArg(localFolder);

      String localDirName = localDir.getPath() + File.separator;
      int max = frPaths.size();
      for (int i=0; i<max; i++)
      {
         FileCipherKey key = (keys == null) ? null : keys.get(i);
         String frPath = frPaths.get(i);
         batchDownloadFile(frPath, key, localDirName);
      }
   }

   /**
    * Downloads and commits one file into localDirName under the last segment of its repository
    * path. A path that does not exist is skipped without an error.
    */
   private void batchDownloadFile(String frPath, FileCipherKey key, String localDirName) throws SDKException
   {
      if (exists(frPath))
      {
         IFileRepositoryObject fileObj = get(frPath);
         // With no '/' the index is -1, so the whole path is used as the name. "a/b/r.rpt" gives
         // "r.rpt".
         String fileName = frPath.substring(frPath.lastIndexOf('/') + 1);
         IFileTx transaction = fileObj.download(localDirName + fileName, key);
         // Each file is committed before the next one starts. A failure part way through leaves
         // the earlier files in place.
         transaction.commit();
      }
   }

   public void upload(Collection localPathColl, String frDestFolder) throws SDKException
   {
      // The destination must end in '/'. Because it is checked once up front, each put below
      // appends the local file name to it. A null or empty value throws from isDirectory.
      if (!isDirectory(frDestFolder))
         throw new SDKException.InvalidArg(frDestFolder);

      for (Iterator it = localPathColl.iterator(); it.hasNext();)
      {
         String localPath = (String) it.next();
         put(localPath, frDestFolder);
      }
   }

   /**
    * keys follows the same pairing rule as in download: it is optional, and when given must match
    * localPaths in size.
    */
   public void upload(ArrayList<String> localPaths, ArrayList<FileCipherKey> keys, String frDestFolder) throws SDKException
   {
      if (localPaths == null)
         throw new SDKException.InvalidArg("frPathColl");

      if (keys != null)
      {
         if (localPaths.size() != keys.size())
         {
            throw new SDKException.CollectionSizeMismatch(localPaths.size(), keys.size());
         }
      }

      // Here the folder is checked after the collection checks. An empty or null folder throws
      // from isDirectory.
      if (!isDirectory(frDestFolder))
         throw new SDKException.InvalidArg(frDestFolder);

      int max = localPaths.size();
      for (int i=0; i<max; i++)
      {
         FileCipherKey key = (keys == null) ? null : keys.get(i);
         String localPath = localPaths.get(i);
         put(localPath, frDestFolder, key);
      }
   }

   /**
   * Return a key for encrypting/decrypting a file in the FileRepository
   *
   * @return FileCipherKey a key used to encrypt/decyrpt a file
   * @throws SDKException if problems occur
   */
   public FileCipherKey generateKey() throws SDKException
   {
      return FileCipherHelper.generateKey();
   }

   /**
    * These three features are reported only when the backing store is FileStoreEx3 or newer.
    */
   public boolean isRemoveHandledByCMS()
   {
      return isBackendFileStoreEx3OrGreater();
   }

   public boolean isAppendedFileMoved()
   {
      return isBackendFileStoreEx3OrGreater();
   }

   public boolean isHotBackupFRSSupported()
   {
      return isBackendFileStoreEx3OrGreater();
   }

   /**
    * False whenever the older FileStore path is in use, because the Ex3 interface can only sit
    * behind the Ex2-or-newer field.
    */
   private boolean isBackendFileStoreEx3OrGreater()
   {
      if (m_authenticate)
         return m_fileStoreEx2OrNewer instanceof FileStoreEx3Operations;
      else
         return false;
   }

   private boolean isLocal() throws SDKException
   {
      try
      {
         String host =
            (m_authenticate ?
             m_fileStoreEx2OrNewer.getLocalHostnameEx2(0, m_logonTokenBuffer) : m_fileStore.getLocalHostname());
         String localhost = InetAddress.getLocalHost().getHostAddress();
         return (host.compareToIgnoreCase(localhost) == 0);
      }
      catch (UnknownHostException e)
      {
         throw new SDKException.Unexpected(e);
      }
      catch (oca_abuse e)
      {
         LOG.info("A problem occurred on the server", e);
         throw SDKException.map(e);
      }
      catch (SystemException e)
      {
         LOG.info("A problem occurred while getting local host name for file repository", e);
         throw new SDKException.GenericFileStoreError(e);
      }
   }

   /**
   * All directories end with a FRS_PATH_SEPARATOR
   */
   private boolean isDirectory(String destFolderPath)
   {
      return destFolderPath.charAt(destFolderPath.length() - 1) == FRS_PATH_SEPARATOR;
   }

   private boolean isFile(String destFolderPath)
   {
      return !isDirectory(destFolderPath);
   }

   private String getSimplePath(String path)
   {
      // return simple path if path contains no colon
      if (path.indexOf(':') == -1)
      {
         return path;
      }

      // otherwise, it must be a full frsurl; return its file path
      FrsURL frsURL = null;
      try
      {
         frsURL = new FrsURL(path);
      }
      catch(SILibException e)
      {
         throw new SDKRuntimeException.UnexpectedCause(e);
      }
      return frsURL.getFilePath();
   }

}
