package com.torvevia.sdk.biar.internal.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip archive read by entry name. A password marks the archive as encrypted; its entries are
 * then refused, since this reader does not decrypt.
 */
class ZipArchive {

  interface IEntry {
    long getSize() throws IOException;

    InputStream getStream() throws IOException;

    String getName();
  }

  private final ZipFile m_zip;
  private final String m_password;

  ZipArchive(String file, boolean readOnly, String password) throws IOException {
    m_zip = new ZipFile(file);
    m_password = password;
  }

  IEntry getEntry(String name) throws IOException {
    final ZipEntry entry = m_zip.getEntry(name);
    if (entry == null)
      return null;
    return new IEntry() {
      public long getSize() {
        return entry.getSize();
      }

      public InputStream getStream() throws IOException {
        if (isEncrypted())
          throw new IOException("Cannot read encrypted entry " + entry.getName());
        return m_zip.getInputStream(entry);
      }

      public String getName() {
        return entry.getName();
      }
    };
  }

  boolean isEncrypted() {
    return m_password != null;
  }

  void close() throws IOException {
    m_zip.close();
  }
}
