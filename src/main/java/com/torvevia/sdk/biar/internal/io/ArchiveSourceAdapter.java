/*
 * Gives archive sources a default binary-data lookup that answers each key with that key's file
 * entry.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryData;

abstract class ArchiveSourceAdapter implements IArchiveSource {

  @Override
  public IBinaryData getBinaryData(String key) throws XSDException {
    return getFileEntry(key);
  }

}
