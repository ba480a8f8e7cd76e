package com.torvevia.sdk.biar.internal.nio;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.OutputStream;

/**
 * Takes binary content by name; finish when all is written, then close.
 */
public interface IBinaryDataDest {

  OutputStream getOutputStream(String key) throws XSDException;

  void finish() throws XSDException;

  void close() throws XSDException;
}
