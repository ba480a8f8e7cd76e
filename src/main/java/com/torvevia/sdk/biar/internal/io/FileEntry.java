/*
 * Wraps one file on disk so it can serve both as an archive file entry and as binary data with a
 * stream and a size.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

class FileEntry implements IFileEntry, IBinaryData {

  private final File m_file;

  public FileEntry(File file) {
    m_file = file;
  }

  @Override
  public File getFile() throws XSDException {
    return m_file;
  }

  @Override
  public InputStream getInputStream() throws XSDException {
    try {
      // Each call opens a new buffered stream, which the caller owns and must close.
      return new BufferedInputStream(new FileInputStream(m_file));
    } catch (FileNotFoundException fnfe) {
      // A missing or unopenable file is reported as the library's I/O exception.
      throw new XSDException.InputOutputException(fnfe);
    }
  }

  @Override
  public long getSize() {
    // File.length returns 0 for a file that no longer exists, so the size is zero rather than an
    // error.
    return m_file.length();
  }

}
