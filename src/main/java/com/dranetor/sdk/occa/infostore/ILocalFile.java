/*
 * A file on the local disk, reachable as a java.io.File, a path string or a stream.
 */
package com.dranetor.sdk.occa.infostore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * ILocalFile (implemented by LocalFile).
 */
public interface ILocalFile extends IFile
{
    File getFile();

    InputStream getInputStream() throws IOException;

    String getLocalFile();
}
