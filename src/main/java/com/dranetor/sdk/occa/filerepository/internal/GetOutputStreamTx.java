/*
 * Delays a download into a caller-supplied OutputStream until commit. commit drains the reader
 * into the stream with FileTxHelper.getStream, records the byte count and hands the stream back
 * once. destroy releases an uncommitted reader without transferring.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.sdk.exception.SDKException;

class GetOutputStreamTx implements IGetStreamTx {
  private FileSeqReader m_reader;
  private java.io.OutputStream m_stream;
  private String m_name;
  private FileCipherKey m_key;
  private long m_size;

  private boolean m_notCommitted;

  GetOutputStreamTx(FileSeqReader reader,
                    String frsPath,
                    java.io.OutputStream stream,
                    FileCipherKey key) {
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
      try{
        // Before a successful commit, m_size stays at its default of 0.
        m_size = FileTxHelper.getStream(m_stream, m_reader, m_key);
      }
      catch (java.io.IOException ex) {
        throw new SDKException.FileRead(m_name, ex);
      }

      FileTxHelper.cleanupTx(m_reader);

      // Both fields are cleared so a second commit returns null and a later destroy does nothing.
      java.io.OutputStream stream = m_stream;
      m_stream = null;
      m_reader = null;

      m_notCommitted = false;
      return stream;
    }
    else return null;
  }

  public long getSize() {
    return m_size;
  }

  public void destroy() throws SDKException {
    if (m_reader != null) {
      FileTxHelper.releaseTx(m_reader);
      m_reader = null;
      m_stream = null;
      m_notCommitted = false;
    }
  }
}
