/*
 * Streams a repository file in chunks. The streaming support is opened lazily on first use,
 * hasNextChunk and nextChunk both go through it, and closeFile releases it, so a later read opens
 * a new stream.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IStreamingSupport;
import com.dranetor.sdk.occa.infostore.IStreamingFile;

/**
 * Reads a remote file chunk by chunk in the reader's default chunk size.
 */
class StreamingFile implements IStreamingFile
{
    private final IFileRepositoryObject m_fileObject;
    /**
     * Null until the first open and again after closeFile.
     */
    private IStreamingSupport m_streaming;

    StreamingFile(IFileRepositoryObject fileObject)
    {
        m_fileObject = fileObject;
    }

    public void openFile() throws SDKException
    {
        // The null check makes repeated openFile calls reuse the open stream.
        if (m_streaming == null)
        {
            // The argument 0 is the chunk size passed to the file object.
            m_streaming = m_fileObject.getStreamingSupport(0);
        }
    }

    public boolean hasNextChunk() throws SDKException
    {
        openFile();
        return m_streaming.hasNext();
    }

    public byte[] nextChunk() throws SDKException
    {
        openFile();
        return m_streaming.next();
    }

    public void closeFile() throws SDKException
    {
        if (m_streaming != null)
        {
            m_streaming.close();
            // Clearing the field makes closeFile safe to call twice and lets a later read open
            // anew.
            m_streaming = null;
        }
    }
}
