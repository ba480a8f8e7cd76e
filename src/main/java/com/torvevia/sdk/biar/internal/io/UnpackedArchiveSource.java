/*
 * Reads an archive from a named XML file plus loose files in a directory by wrapping both in a
 * MixedArchiveSource. It passes the file's length, so unlike the public MixedArchiveSource
 * constructor, the XML entry reports a real size.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class UnpackedArchiveSource extends ArchiveSourceAdapter {

  private MixedArchiveSource m_delegate;

  public UnpackedArchiveSource(String xmlFileName, String fileDir) throws XSDException {
    File xmlFile = new File(xmlFileName);
    try {
      // Arguments run left to right, so the stream is opened before the length is read. A missing
      // file therefore throws FileNotFoundException before File.length could return zero.
      m_delegate = new MixedArchiveSource(new BufferedInputStream(new FileInputStream(xmlFile)),
          xmlFile.length(), fileDir);
    } catch (FileNotFoundException fnfe) {
      throw new XSDException.InputOutputException(fnfe);
    }
  }

  @Override
  public void close() throws XSDException {
    m_delegate.close();
  }

  @Override
  public IFileEntry getFileEntry(String key) throws XSDException {
    return m_delegate.getFileEntry(key);
  }

  @Override
  public FileStore getFileStore() {
    return m_delegate.getFileStore();
  }

  @Override
  public IStreamingEntry getXMLEntry() throws XSDException {
    return m_delegate.getXMLEntry();
  }

  @Override
  public boolean isShallow() {
    return m_delegate.isShallow();
  }

}
