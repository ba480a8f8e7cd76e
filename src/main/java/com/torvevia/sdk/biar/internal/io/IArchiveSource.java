package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataSource;

/**
 * An archive to import: its XML entry and its files.
 */
public interface IArchiveSource extends IBinaryDataSource {

  IStreamingEntry getXMLEntry() throws XSDException;

  IFileEntry getFileEntry(String key) throws XSDException;

  FileStore getFileStore();
}
