/*
 * Reads an archive made of a caller-supplied XML stream plus loose files under a directory. The
 * XML stream is handed over once, and close only closes it if no one took it. Other keys are
 * looked up as files inside the directory. The XML size is known only when given to the
 * package-private constructor. Otherwise it is -1, and asking for it fails.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MixedArchiveSource extends ArchiveSourceAdapter {

  /**
   * Every getXMLEntry call makes a new view over the shared field. Across all views, only the
   * first getInputStream returns the stream, and later calls get null.
   */
  private class StreamingEntry implements IStreamingEntry {

    @Override
    public InputStream getInputStream() throws XSDException {
      InputStream in = m_xmlIn;
      // The stream is handed over to the caller, so close() no longer closes it.
      m_xmlIn = null;
      return in;
    }

    @Override
    public long getSize() throws XSDException {
      // A negative size means the size is unknown, so the -1 set by the public constructor
      // surfaces as an I/O failure.
      if (m_xmlSize < 0) throw new XSDException.InputOutputException(new IOException());
      return m_xmlSize;
    }

  }

  private InputStream m_xmlIn;
  private final long m_xmlSize;
  private final String m_fileDir;

  public MixedArchiveSource(InputStream xmlIn, String fileDir) {
    this(xmlIn, -1, fileDir);
  }

  MixedArchiveSource(InputStream xmlIn, long xmlSize, String fileDir) {
    m_xmlIn = xmlIn;
    m_xmlSize = xmlSize;
    if (fileDir != null && fileDir.length() > 0 && !fileDir.endsWith(File.separator)) {
      fileDir += File.separatorChar;
    }
    m_fileDir = fileDir;
  }

  @Override
  public void close() throws XSDException {
    try {
      if (m_xmlIn != null) m_xmlIn.close();
    } catch (IOException ioe) {
      throw new XSDException.InputOutputException(ioe);
    }
  }

  @Override
  public IFileEntry getFileEntry(String key) throws XSDException {
    // With no directory, every non-XML key is absent.
    if (m_fileDir == null) return null;
    File file = new File(m_fileDir + key);
    try {
      // Keys that resolve outside the directory are treated as absent rather than as errors.
      if (!isInsideDir(file)) return null;
    } catch (IOException ioe) {
      throw new XSDException.InputOutputException(ioe);
    }
    if (!file.exists()) return null;
    return new FileEntry(file);
  }

  private boolean isInsideDir(File file) throws IOException {
    // This uses the same containment rule as writing. An empty directory means the working
    // directory, and the trailing separator keeps "in2/x" from passing for the base "in".
    String basePath = new File(m_fileDir.length() == 0 ? "." : m_fileDir).getCanonicalPath();
    if (!basePath.endsWith(File.separator)) basePath += File.separator;
    return file.getCanonicalPath().startsWith(basePath);
  }

  @Override
  public FileStore getFileStore() {
    // Entries are read straight from disk, so there is no file store.
    return null;
  }

  @Override
  public IStreamingEntry getXMLEntry() throws XSDException {
    return new StreamingEntry();
  }

  @Override
  public boolean isShallow() {
    return true;
  }

}
