/*
 * Writes an archive as a named XML file plus loose files in a directory. It opens the XML file and
 * passes every call to a MixedArchiveDestination, which does the routing and path checks.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

public class UnpackedArchiveDestination implements IArchiveDestination {

  private final MixedArchiveDestination m_delegate;

  public UnpackedArchiveDestination(String xmlFile, String fileDir) throws XSDException {
    try {
      // Opening creates or truncates the XML file at once. The delegate owns this stream and
      // closes it in close() unless it was handed out.
      m_delegate = new MixedArchiveDestination(new BufferedOutputStream(new FileOutputStream(xmlFile)), fileDir);
    } catch (FileNotFoundException fnfe) {
      // An XML path that cannot be opened is reported as an invalid export path.
      throw new XSDException.InvalidExportFilePathException(xmlFile);
    }
  }

  @Override
  public void close() throws XSDException {
    m_delegate.close();
  }

  @Override
  public void finish() throws XSDException {
    m_delegate.finish();
  }

  @Override
  public OutputStream getOutputStream(String key) throws XSDException {
    return m_delegate.getOutputStream(key);
  }

  @Override
  public Properties getArchiveMetaInfo() {
    // No archive meta information exists for this layout.
    return null;
  }

}
