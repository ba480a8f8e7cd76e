package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IFile;

/**
 * Told by a remote file when its size, cipher key or name changes.
 */
public interface IFileUpdateListener
{
    int updateSize(int index, IFile file, long newSize);

    int updateCipherKey(int index, IFile file, String newKey);

    int updateFileName(int index, IFile file, String newFileName);
}
