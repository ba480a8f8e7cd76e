package com.torvevia.sdk.biar.internal.nio;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.InputStream;

/**
 * A piece of binary content, such as a file of an archive.
 */
public interface IBinaryData {

  InputStream getInputStream() throws XSDException;

  long getSize() throws XSDException;
}
