/*
 * Delays a download into a caller-supplied byte array until commit. commit fills the array through
 * FileTxHelper.getStream, cleans up the reader and returns the array once. destroy releases an
 * uncommitted reader without transferring.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.sdk.exception.SDKException;

class GetStreamTx implements IFileTx {
  private FileSeqReader m_reader;
  private byte[] m_stream;
  private String m_name;

  private boolean m_notCommitted;
  private FileCipherKey m_key;

  GetStreamTx(FileSeqReader reader, String frsPath, byte[] stream, FileCipherKey key) {
    m_reader = reader;
    m_stream = stream;
    m_name = frsPath;
    m_notCommitted = true;
    m_key = key;
  }

  public Object getSource() {
    return m_name;
  }

  public Object getDestination() {
    return m_stream;
  }

  public Object commit() throws SDKException {
    if (m_notCommitted) {
      // Unlike the file and OutputStream variants, no IOException is caught here, and the array's
      // size comes entirely from the caller.
      FileTxHelper.getStream(m_stream, m_reader, m_key);
      FileTxHelper.cleanupTx(m_reader);
      byte[] stream = m_stream;
      m_stream = null;
      m_reader = null;

      m_notCommitted = false;
      return stream;
    }
    else return null;
  }

  /**
   * Once commit has cleared the reader, this is a no-op.
   */
  public void destroy() throws SDKException {
    if (m_reader != null) {
      FileTxHelper.releaseTx(m_reader);
      m_reader = null;
      m_stream = null;
      m_notCommitted = false;
    }
  }
}
