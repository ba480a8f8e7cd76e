/*
 * Delays a download into a local file until commit. It holds the reader that
 * FileRepositoryObject.download obtained. commit streams the remote content into the file through
 * FileTxHelper.getFile and cleans up the reader, while destroy releases an uncommitted reader
 * without transferring.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.sdk.exception.SDKException;

import java.io.File;
import java.io.IOException;

class GetFileTx implements IFileTx {
  private FileSeqReader m_reader;
  private File m_file;
  private String m_name;
  private String m_localFileName;
  private FileCipherKey m_key;

  private boolean m_notCommitted;

  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.filerepository.internal.GetFileTx");

  GetFileTx(FileSeqReader reader, String frsPath, File file,
      FileCipherKey key) {
    m_reader = reader;
    m_file = file;
    m_name = frsPath;
    m_notCommitted = true;
    m_key = key;
    try {
      // The canonical path is resolved once for getDestination. If resolution fails, the failure
      // is only logged and the destination stays null.
      m_localFileName = file.getCanonicalPath(); 
    } catch (IOException e) {
      if (LOG.isWarnEnabled())
        LOG.warn("GetFileTx() getCanonicalPath failed, msg=" + e.getMessage(), e);
    }
  }

  public Object getSource() {
    return m_name;
  }

  public Object getDestination() {
    return m_localFileName;
  }

  public Object commit() throws SDKException {
    if (m_notCommitted) {
      try {
        // If getFile throws, the reader is kept and m_notCommitted stays true, so the caller can
        // still destroy the transaction or commit again.
        FileTxHelper.getFile(m_file, m_reader, m_key);
      } catch (IOException ex) {
        throw new SDKException.FileRead(m_name, ex);
      }

      // The successful path uses cleanupTx, while destroy uses releaseTx for a reader that was
      // never drained.
      FileTxHelper.cleanupTx(m_reader);
      m_reader = null;
      m_notCommitted = false;
    } // end if

    // Later commits skip the transfer but still return the path. After destroy, m_file is null and
    // null is returned.
    if (m_file != null) {
      try {
        return m_file.getCanonicalPath();
      } catch (IOException e) {
        if (LOG.isWarnEnabled())
          LOG.warn("GetFileTx() getCanonicalPath failed, msg=" + e.getMessage(), e);
      }
    }

    return null;
  }

  public void destroy() throws SDKException {
    // After a successful commit the reader is null, so destroy does nothing.
    if (m_reader != null) {
      FileTxHelper.releaseTx(m_reader);
      m_reader = null;
      m_file = null;
      m_notCommitted = false;
    }
  }
}
