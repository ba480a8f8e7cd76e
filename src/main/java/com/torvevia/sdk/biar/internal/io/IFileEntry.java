package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.File;

/**
 * An entry of an archive that can also be had as a local file.
 */
public interface IFileEntry extends IStreamingEntry {

  File getFile() throws XSDException;
}
