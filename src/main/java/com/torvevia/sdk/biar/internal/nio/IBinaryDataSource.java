package com.torvevia.sdk.biar.internal.nio;

import com.torvevia.sdk.biar.exception.XSDException;

/**
 * Binary content looked up by name.
 */
public interface IBinaryDataSource {

  IBinaryData getBinaryData(String key) throws XSDException;

  /** True when the source holds no content of its own but refers to content held elsewhere. */
  boolean isShallow();

  void close() throws XSDException;
}
