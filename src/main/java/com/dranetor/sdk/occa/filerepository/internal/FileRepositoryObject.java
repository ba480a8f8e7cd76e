/*
 * Represents one file-store URI and lets callers query it and start transfers against it. The
 * constructor picks one of two remote interfaces: the authenticated one that takes a logon token,
 * or the plain one. Every remote call then branches on m_authenticate to use the matching field.
 * Directory flag, size and root path are fetched on first use and cached, and each write path
 * clears the cached size. Download, overwrite and append obtain a reader or writer, apply
 * FileTxHelper policies and wrap it in a transaction object for the caller to commit or destroy;
 * on failure the reader or writer is released before the exception is rethrown.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx3Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

/**
 * Only one of m_fileStore and m_fileStoreEx2OrNewer is assigned by the constructor, and
 * m_authenticate records which one, so code must test m_authenticate rather than null-check a
 * single field.
 */
class FileRepositoryObject implements IFileRepositoryObject {
  private static final ILogger LOG = LoggerManager
      .getLogger("com.dranetor.sdk.occa.filerepository.internal.FileRepositoryObject");

  /**
   * Mode values are bit flags tested with a bitwise AND, so a mode of 3 (READ | WRITE) is both
   * readable and writable, and a mode of 0 is neither.
   */
  public static final int CE_FR_READ = 1;
  public static final int CE_FR_WRITE = 2;

  /**
   * Sentinel for m_isDir and m_fileSize meaning the server has not been asked yet; TRUE and FALSE
   * are the other two states of m_isDir.
   */
  private static final int UNDEF = -1;
  private static final int TRUE = 1;
  private static final int FALSE = 0;
  
  /**
   * Null until getRootPath first succeeds; the root path is then cached for the lifetime of this
   * object.
   */
  private String m_rootPath = null;

  /**
   * Stays empty until download(String, ...) or overwrite(String, ...) gets past its remote call.
   */
  private String m_localFilePath = "";
  private String m_frsPath = "";
  private FileStoreExOperations m_fileStore = null;
  private FileStoreEx2Operations m_fileStoreEx2OrNewer = null;
  private boolean m_authenticate;
  private int m_fileMode = CE_FR_READ;
  private int m_isDir;
  private long m_fileSize;
  private String m_sessionUri;
  /**
   * Stays null unless the authenticated interface was chosen, so remove and copy pass null here in
   * plain mode.
   */
  private byte[] m_logonTokenBuffer = null;
  /**
   * Read only by getReader, and only when the store implements FileStoreEx3Operations.
   */
  private boolean m_fallback = true;

  /**
   * Authenticated mode needs both a non-empty token and a store that implements
   * FileStoreEx2Operations. If either is missing, the token is dropped and the plain interface is
   * used. For example, a zero-length token always gives plain mode.
   */
  FileRepositoryObject(FileStoreExOperations fileStore, String uri, int mode,
      String sessionUri, byte[] logonTokenBuffer) {
    // Check if we should use FileStoreEx2Operations
    if (logonTokenBuffer != null && logonTokenBuffer.length > 0
        && fileStore instanceof FileStoreEx2Operations) {
      m_fileStoreEx2OrNewer = (FileStoreEx2Operations) fileStore;
      m_logonTokenBuffer = logonTokenBuffer;
      m_authenticate = true;
    } else {
      m_fileStore = fileStore;
      m_authenticate = false;
    }
    m_fileMode = mode;
    m_frsPath = uri;
    m_sessionUri = sessionUri;
    m_isDir = UNDEF;
    m_fileSize = UNDEF;
  }

  public String getURL() {
    return m_frsPath;
  }

  public boolean isDirectory() throws SDKException {
    // Only the first call asks the server. If that call throws, m_isDir stays UNDEF, so the next
    // call tries again.
    if (m_isDir == UNDEF) {
      try {
        boolean ret = m_authenticate ? m_fileStoreEx2OrNewer.isDirEx2(0L,
            m_logonTokenBuffer, m_frsPath) : m_fileStore.isDir(m_frsPath);

        m_isDir = ret ? TRUE : FALSE;
      } catch (oca_abuse e) {
        LOG.info("A problem occurred on server while checking if " + m_frsPath + " is a directory", e);
        throw SDKException.map(e);
      } catch (SystemException e) {
        LOG.info("A problem occurred while checking if " + m_frsPath + " is a directory", e);
        throw new SDKException.GenericFileStoreError(e);
      }
    }

    return (m_isDir == TRUE);
  }

  public boolean isReadable() throws SDKException {
    return ((m_fileMode & CE_FR_READ) != 0);
  }

  public boolean isWritable() throws SDKException {
    return ((m_fileMode & CE_FR_WRITE) != 0);
  }

  public long getSize() throws SDKException {
    // Get file size and do corba call only when it's not done yet
    if (m_fileSize == UNDEF) {
      try {
        // If the constructor was given a null store, both fields are null, no call is made, and
        // UNDEF (-1) is returned as the size.
        if (m_fileStore != null || m_fileStoreEx2OrNewer != null) {
          Int64sWire res = m_authenticate ? m_fileStoreEx2OrNewer.sizeEx2(0L,
              m_logonTokenBuffer, m_frsPath) : m_fileStore.size(m_frsPath);

          // Low word is unsigned, high word is shifted into the upper 32 bits
          m_fileSize = (((long) res.LS) & 0xffffffffL)
              | ((((long) res.MS) << 32) & 0xffffffff00000000L);
        }
      } catch (oca_abuse e) {
        LOG.info("A problem occurred on server while getting size for " + m_frsPath, e);
        throw SDKException.map(e);
      } catch (SystemException e) {
        LOG.info("A problem occurred while getting size for " + m_frsPath, e);
        throw new SDKException.GenericFileStoreError(e);
      }
    }

    return m_fileSize;
  }

  public String getRootPath() throws SDKException {
    // Get the root path before referring to file path
    if (m_rootPath == null) {
      try {
        // With no store, nothing is fetched and null is returned.
        if (m_fileStore != null || m_fileStoreEx2OrNewer != null) {
          m_rootPath = m_authenticate ? m_fileStoreEx2OrNewer.getRootPathEx2(0L, m_logonTokenBuffer) :
            m_fileStore.getRootPath();
        }
      } catch (oca_abuse e) {
        LOG.info("A problem occurred on server while getting root path", e);
        throw SDKException.map(e);
      } catch (SystemException e) {
        LOG.info("A problem occurred while getting root path", e);
        throw new SDKException.GenericFileStoreError(e);
      }

    }

    return m_rootPath;
  }

  /**
   * Returns the path of the object on the file store, as the root path
   * followed by the file path of the object's URI.
   * 
   * @return The remote (server-based) file path of the object.
   * 
   * @throws SDKException
   */
  public String getRemoteFilePath() throws SDKException {
    // This may trigger the remote root-path call on first use. The result is the two strings
    // joined directly with no separator added, and a URI that FrsURL cannot parse is reported as a
    // URIFormat error.
    String rootPath = getRootPath();
    FrsURL frsURL;
    try {
      frsURL = new FrsURL(m_frsPath);
    } catch (SILibException e) {
      throw new SDKException.URIFormat(m_frsPath, e);
    }

    return rootPath + frsURL.getFilePath();
  }

  /**
   * Returns the last local file path set by download/overwrite of a file.
   * If no such download/overwrite has occurred for this object's
   * lifetime, this method will return an empty string.
   * 
   * @return The local file path of the object, or empty string.
   * 
   * @throws SDKException
   * @see #download(String)
   * @see #overwrite(String)
   */
  public String getLocalFilePath() throws SDKException {
    return m_localFilePath;
  }

  public IFileTx download(String filename) throws SDKException {
    return download(filename, null);
  }

  /**
   * A directory as the target is rejected before any remote call. The reader is only wrapped here;
   * the bytes are written to the file when the returned transaction is committed.
   */
  public IFileTx download(String filename, FileCipherKey key)
      throws SDKException {
    FileSeqReader reader = null;
    IFileTx fileTx = null;

    java.io.File file = new java.io.File(filename);
    if (file.isDirectory())
      throw new SDKException.InvalidArg(filename);

    try {
      // The reader returned by setReaderPolicies replaces the original and is the one handed to
      // the transaction.
      reader = getReader();
      reader = FileTxHelper.setReaderPolicies(reader);

      // Set only after the reader was obtained, so a failed remote call leaves the previous local
      // path in place.
      m_localFilePath = filename;
      fileTx = new GetFileTx(reader, m_frsPath, file, key);
    } catch (oca_abuse e) {
      LOG.info("A problem occurred on server while reading a stream", e);
      // The reader is still null when getReader itself threw, so the release is needed only when a
      // later step failed.
      if (reader != null)
        FileTxHelper.releaseTx(reader);
      throw SDKException.map(e);
    } catch (SystemException e) {
      LOG.info("A problem occurred while reading a stream", e);
      if (reader != null)
        FileTxHelper.releaseTx(reader);
      throw new SDKException.StreamRead(e);
    }
    return fileTx;
  }

  public IFileTx download(byte[] stream) throws SDKException {
    return download(stream, null);
  }

  /**
   * The caller's array is kept and filled at commit time; its length is not checked against the
   * remote size here.
   */
  public IFileTx download(byte[] stream, FileCipherKey key) throws SDKException {
    FileSeqReader reader = null;
    IFileTx fileTx = null;

    try {
      reader = getReader();
      reader = FileTxHelper.setReaderPolicies(reader);
      fileTx = new GetStreamTx(reader, m_frsPath, stream, key);
    } catch (oca_abuse e) {
      LOG.info("A problem occurred on server while reading a stream", e);
      if (reader != null)
        FileTxHelper.releaseTx(reader);
      throw SDKException.map(e);
    } catch (SystemException e) {
      LOG.info("A problem occurred while reading a stream", e);
      if (reader != null)
        FileTxHelper.releaseTx(reader);
      throw new SDKException.StreamRead(e);
    }
    return fileTx;
  }

  public IGetStreamTx download(java.io.OutputStream stream)
      throws SDKException {
    return download(stream, null);
  }

  /**
   * Same flow as the byte-array download, but the result is an IGetStreamTx that reports the byte
   * count after commit.
   */
  public IGetStreamTx download(java.io.OutputStream stream,
      FileCipherKey key) throws SDKException {
    FileSeqReader reader = null;
    IGetStreamTx fileTx = null;

    try {
      reader = getReader();
      reader = FileTxHelper.setReaderPolicies(reader);
      fileTx = new GetOutputStreamTx(reader, m_frsPath, stream, key);
    } catch (oca_abuse e) {
      LOG.info("A problem occurred on server while reading a stream", e);
      if (reader != null)
        FileTxHelper.releaseTx(reader);
      throw SDKException.map(e);
    } catch (SystemException e) {
      LOG.info("A problem occurred while reading a stream", e);
      if (reader != null)
        FileTxHelper.releaseTx(reader);
      throw new SDKException.StreamRead(e);
    }
    return fileTx;
  }

  public IFileTx overwrite(String filename) throws SDKException {
    return overwrite(filename, null);
  }

  public IFileTx overwrite(String filename, FileCipherKey key)
      throws SDKException {
    // Without the CE_FR_WRITE bit in the mode, the call fails before the local file or the server
    // is touched.
    if (!isWritable()) {
      throw new SDKException.InvalidOperation();
    }

    FileSeqWriter writer = null;
    PutFileTx fileTx = null;

    LOG.assertNotNull(filename, "filename is null.");
    java.io.File file = new java.io.File(filename);
    // The local file must be readable and not a directory, because its length is sent as the
    // checkout size.
    if (!file.canRead() || file.isDirectory())
      throw new SDKException.InvalidArg(filename);

    try {
      // Obtain a fileseqwriter since we are overwriting whatever is at
      // m_frsPath; the checkout is given the size of the local file
      writer = m_authenticate ? m_fileStoreEx2OrNewer.checkoutEx2(0L,
          m_logonTokenBuffer, m_frsPath, file.length()) : m_fileStore
          .checkout(m_frsPath, file.length());

      writer = FileTxHelper.setWriterPolicies(writer);
      // Cleared as soon as the checkout succeeds, before any data is sent, so the next getSize
      // asks the server again.
      m_fileSize = UNDEF;
      fileTx = new PutFileTx(writer, filename, file, m_frsPath, m_sessionUri, key);
    } catch (oca_abuse e) {
      LOG.info("A problem occurred on server while writing a stream", e);
      if (writer != null)
        FileTxHelper.releaseTx(writer);
      throw SDKException.map(e);
    } catch (SystemException e) {
      LOG.info("A problem occurred while writing a stream", e);
      if (writer != null)
        FileTxHelper.releaseTx(writer);
      throw new SDKException.StreamWrite(e);
    }

    // Recorded only after a successful checkout; the byte and stream overloads never change it.
    m_localFilePath = filename;

    return fileTx;
  }

  /**
   * The caller-supplied size goes to the checkout unchanged. No cipher key is passed to
   * PutStreamTx on this path.
   */
  public IPutStreamTx overwrite(java.io.InputStream stream, long size)
      throws SDKException {
    if (!isWritable()) {
      throw new SDKException.InvalidOperation();
    }

    FileSeqWriter writer = null;
    IPutStreamTx fileTx = null;

    try {
      // Obtain a fileseqwriter since we are overwriting whatever is at
      // m_frsPath; the checkout is given the expected size
      writer = m_authenticate ? m_fileStoreEx2OrNewer.checkoutEx2(0L,
          m_logonTokenBuffer, m_frsPath, size) : m_fileStore.checkout(
          m_frsPath, size);

      writer = FileTxHelper.setWriterPolicies(writer);
      m_fileSize = UNDEF;
      fileTx = new PutStreamTx(writer, stream, m_frsPath, m_sessionUri);
    } catch (oca_abuse e) {
      LOG.info("A problem occurred on server while writing a stream", e);
      if (writer != null)
        FileTxHelper.releaseTx(writer);
      throw SDKException.map(e);
    } catch (SystemException e) {
      LOG.info("A problem occurred while writing a stream", e);
      if (writer != null)
        FileTxHelper.releaseTx(writer);
      throw new SDKException.StreamWrite(e);
    }

    return fileTx;
  }

  public IFileTx overwrite(byte[] stream) throws SDKException {
    // The array length is used as the checkout size.
    return overwrite(new java.io.ByteArrayInputStream(stream), stream.length);
  }

  /**
   * No bytes are supplied, so only the size reaches the server through the checkout.
   */
  public IFileTx overwrite(long size) throws SDKException {
    // arg. size = desired_size
    return overwrite(new java.io.ByteArrayInputStream(new byte[0]), size);
  }

  /**
   * Removes the file. Cannot be undone.
   */
  public IFileTx remove() throws SDKException {
    // No remote call is made here; the returned transaction receives the store matching the
    // current mode, plus the token, which is null in plain mode.
    return new RemoveFileTx(m_authenticate ? (FileStoreOperations) m_fileStoreEx2OrNewer : m_fileStore,
        m_frsPath, m_logonTokenBuffer);
  }

  public IFileTx copy(String destPath) throws SDKException {
    try {
      // Only the file-path part of the URI is passed as the source; destPath is passed through
      // unchanged.
      FrsURL url = new FrsURL(m_frsPath);
      String path = url.getFilePath();
      return new CopyFileTx(m_authenticate ? (FileStoreOperations) m_fileStoreEx2OrNewer : m_fileStore,
          path, destPath, false, m_logonTokenBuffer);
    } catch (SILibException sixe) {
      throw new SDKException.URIFormat(m_frsPath, sixe);
    }
  }

  public IStreamingSupport getStreamingSupport(int chunkSize)
      throws SDKException {
    return getStreamingSupport(chunkSize, null);
  }

  public IStreamingSupport getStreamingSupport(int chunkSize, FileCipherKey key) 
  				throws SDKException {
    FileSeqReader reader = null;
    try {
      reader = getReader();
      reader = FileTxHelper.setReaderPolicies(reader);
      // A chunk size of zero or less leaves the reader's partial length as setReaderPolicies left
      // it.
      if (chunkSize > 0) {
        reader.setPartialMaxLength((short) chunkSize);
      }
      // If this constructor throws a SystemException, the reader is released in the catch below.
      return new StreamingSupport(reader, this, key);
    } catch (oca_abuse e) {
      LOG.info("A problem occurred on server while getting a file reader", e);
      if (reader != null)
        FileTxHelper.releaseTx(reader);
      throw SDKException.map(e);
    } catch (SystemException e) {
      LOG.info("A problem occurred while getting a file reader", e);
      if (reader != null)
        FileTxHelper.releaseTx(reader);
      throw new SDKException.FileReaderError(e);
    }
  }
  
  /**
   * This overload has no target URI and is always refused, with an info log before the exception.
   */
  public IFileTx append(String filename) throws SDKException
  {
    LOG.info("IFileRepositoryObject.append(String filename) not supported");      

    throw new SDKException.InvalidOperation();
  }
  
  /**
   * Requires a writable mode and a readable, non-directory local file, whose length is the append
   * size. Only an authenticated store implementing FileStoreEx3Operations uses newURI. The other
   * two branches append in place and ignore newURI.
   */
  public IFileTx append(String filename, String newURI) throws SDKException {
    if (!isWritable()) {
      throw new SDKException.InvalidOperation();
    }

    FileSeqWriter writer = null;
    PutFileTx fileTx = null;

    LOG.assertNotNull(filename, "filename is null.");
    LOG.assertNotNull(newURI, "newURI is null.");

    java.io.File file = new java.io.File(filename);
    if (!file.canRead() || file.isDirectory())
      throw new SDKException.InvalidArg(filename);

    try {
      if (m_authenticate) {
        // m_frsPath switches to newURI only after appendAndMove returns, so a failed call keeps
        // the old URI.
        if (m_fileStoreEx2OrNewer instanceof FileStoreEx3Operations) {
          String oldFrsPath = m_frsPath;

          // Append to the old URI and move the result to the new URI
          writer = ((FileStoreEx3Operations) m_fileStoreEx2OrNewer).appendAndMove(0L,
                  m_logonTokenBuffer, oldFrsPath, file.length(), newURI);
          m_frsPath = newURI;
        } else {
          writer = m_fileStoreEx2OrNewer.checkoutForAppendEx2(0L,
                  m_logonTokenBuffer, m_frsPath, file.length());
        }
      } else {
        writer = m_fileStore.checkoutForAppend(m_frsPath, file.length());
      }

      writer = FileTxHelper.setWriterPolicies(writer);
      m_fileSize = UNDEF;

      // On the Ex3 path m_frsPath already holds newURI here, so the transaction is labelled with
      // the new URI; on the other paths it keeps the original one. No cipher key is passed for
      // appends.
      fileTx = new PutFileTx(writer, filename, file, m_frsPath, m_sessionUri, null);
    } catch (oca_abuse e) {
      LOG.info("A problem occurred on server while writing a file", e);
      if (writer != null)
        FileTxHelper.releaseTx(writer);
      throw SDKException.map(e);
    } catch (SystemException e) {
      LOG.info("A problem occurred while writing a file", e);
      if (writer != null)
        FileTxHelper.releaseTx(writer);
      // Transport failures are reported against the local filename rather than the remote URI.
      throw new SDKException.FileWrite(filename, e);
    }

    return fileTx;
  }

  public IFileTx append(byte[] stream) throws SDKException {
    LOG.info("IFileRepositoryObject.append(byte[] stream) not supported");      

    throw new SDKException.InvalidOperation();
  }
  
  public IPutStreamTx append(java.io.InputStream stream, long size) throws SDKException {
    LOG.info("FileRepositoryObject.append(InputStream stream, long size) not supported");      

    throw new SDKException.InvalidOperation();
  }
  
  /**
   * Same three branches as the file append, with the array length as the append size; on the Ex3
   * path m_frsPath becomes newURI once appendAndMove returns.
   */
  public IFileTx append(byte[] stream, String newURI) throws SDKException {
    if (!isWritable()) {
      throw new SDKException.InvalidOperation();
    }

    FileSeqWriter writer = null;
    PutStreamTx fileTx = null;

    LOG.assertNotNull(newURI, "newURI is null.");

    try {
      if (m_authenticate) {
        if (m_fileStoreEx2OrNewer instanceof FileStoreEx3Operations) {
          String oldFrsPath = m_frsPath;

          // Append to the old URI and move the result to the new URI
          writer = ((FileStoreEx3Operations) m_fileStoreEx2OrNewer).appendAndMove(0L,
                  m_logonTokenBuffer, oldFrsPath, stream.length, newURI);
          m_frsPath = newURI;
        } else {
          writer = m_fileStoreEx2OrNewer.checkoutForAppendEx2(0L,
                  m_logonTokenBuffer, m_frsPath, stream.length);
        }
      } else {
        writer = m_fileStore.checkoutForAppend(m_frsPath, stream.length);
      }

      writer = FileTxHelper.setWriterPolicies(writer);
      m_fileSize = UNDEF;

      fileTx = new PutStreamTx(writer, new java.io.ByteArrayInputStream(
              stream),
          m_frsPath, m_sessionUri);
    } catch (oca_abuse e) {
      LOG.info("A problem occurred on server while writing a file", e);
      if (writer != null)
        FileTxHelper.releaseTx(writer);
      throw SDKException.map(e);
    } catch (SystemException e) {
      LOG.info("A problem occurred while writing a file", e);
      if (writer != null)
        FileTxHelper.releaseTx(writer);
      throw new SDKException.StreamWrite(e);
    }

    return fileTx;
  }

  /**
   * Affects only readers obtained after this call, and only through getEx3.
   */
  public void setFallback(boolean fallback) {
    m_fallback = fallback;
  }

  /**
   * Picks the read call for the current mode. The Ex3 variant also receives m_fallback, while
   * getEx2 and plain get do not. Callers catch both oca_abuse and the unchecked CORBA
   * SystemException.
   */
  private FileSeqReader getReader()
      throws oca_abuse {
    FileSeqReader fsr = null;

    if (m_authenticate) {
      if (m_fileStoreEx2OrNewer instanceof FileStoreEx3Operations) {
        fsr = ((FileStoreEx3Operations) m_fileStoreEx2OrNewer).getEx3(0L,
                m_logonTokenBuffer, m_frsPath, m_fallback);
      } else {
        fsr = m_fileStoreEx2OrNewer.getEx2(0L, m_logonTokenBuffer, m_frsPath);
      }
    } else {
      fsr = m_fileStore.get(m_frsPath);
    }

    return fsr;
  }

}
