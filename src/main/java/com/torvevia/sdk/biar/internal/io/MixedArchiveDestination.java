/*
 * Writes an archive as one caller-supplied stream for the BusinessObjects.xml entry plus one loose
 * file per other key under a directory. The XML stream is handed out once. After that, close no
 * longer closes it.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class MixedArchiveDestination implements IArchiveDestination {

  private OutputStream m_xmlOut;
  private final String m_fileDir;

  public MixedArchiveDestination(OutputStream xmlOut, String fileDir) {
    m_xmlOut = xmlOut;
    // Adding a trailing separator lets keys be appended directly. A null directory stays null,
    // which allows only the XML entry. An empty directory means the working directory.
    if (fileDir != null && fileDir.length() > 0 && !fileDir.endsWith(File.separator)) {
      fileDir = fileDir + File.separatorChar;
    }
    m_fileDir = fileDir;
  }

  @Override
  public Properties getArchiveMetaInfo() {
    return null;
  }

  @Override
  public void finish() throws XSDException {
  }

  @Override
  public void close() throws XSDException {
    try {
      if (m_xmlOut != null) m_xmlOut.close();
    } catch (IOException ioe) {
      throw new XSDException.InputOutputException(ioe);
    }
  }

  @Override
  public OutputStream getOutputStream(String key) throws XSDException {
    if ("BusinessObjects.xml".equals(key)) {
      OutputStream out = m_xmlOut;
      // Clearing the field passes ownership to the caller. A second request for the XML key gets
      // null, and close() leaves the handed-out stream alone.
      m_xmlOut = null;
      return out;
    }
    try {
      if (m_fileDir == null)
        throw new IllegalStateException("No output file directory set.");
      File file = new File(m_fileDir + key);
      // Keys such as "../x" that resolve outside the directory are rejected before any file is
      // created.
      if (!isInsideDir(file)) throw new XSDException.InvalidExportFilePathException(key);
      return new BufferedOutputStream(new FileOutputStream(file));
    } catch (FileNotFoundException fnfe) {
      // FileOutputStream reports a path it cannot create, such as one in a missing subdirectory,
      // as FileNotFoundException.
      throw new XSDException.InvalidExportFilePathException(fnfe);
    } catch (IOException ioe) {
      throw new XSDException.InputOutputException(ioe);
    }
  }

  private boolean isInsideDir(File file) throws IOException {
    // Canonical paths resolve "..". The appended separator stops "out2/x" from matching the base
    // "out".
    String basePath = new File(m_fileDir.length() == 0 ? "." : m_fileDir).getCanonicalPath();
    if (!basePath.endsWith(File.separator)) basePath += File.separator;
    return file.getCanonicalPath().startsWith(basePath);
  }
}
