/*
 * Exposes a FileStore as a keyed destination and source of binary data. Writing a key creates a
 * new store file and returns a stream to it. Reading a key finds that file and wraps it as a
 * FileEntry. Close and finish hold nothing to release, so written files stay until the store
 * itself is disposed.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryData;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataDest;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileStoreAdapter implements IBinaryDataDest, IBinaryDataSource {

  private final FileStore m_fs;

  public FileStoreAdapter(FileStore fs) {
    m_fs = fs;
  }

  @Override
  public void close() throws XSDException {
    // NOP
  }

  @Override
  public void finish() throws XSDException {
    // NOP
  }

  @Override
  public OutputStream getOutputStream(String key) throws XSDException {
    try {
      // put creates the file and throws IOException if it already exists, so each key can be
      // written only once. The caller must close the returned stream.
      return new FileOutputStream(m_fs.put(key).getFile());
    } catch (IOException ioe) {
      throw new XSDException.InputOutputException(ioe);
    }
  }

  @Override
  public IBinaryData getBinaryData(String key) throws XSDException {
    try {
      FileStore.IEntry fsEntry = m_fs.get(key);
      if (null == fsEntry) {
        // An unknown key yields null rather than an exception.
        return null;
      }
      else {
        return new FileEntry(fsEntry.getFile());
      }
    }
    catch (IOException ioe) {
      throw new XSDException.InputOutputException(ioe);
    }
  }

  public FileStore getFileStore() {
    return m_fs;
  }

  @Override
  public boolean isShallow() {
    return false;
  }

}
