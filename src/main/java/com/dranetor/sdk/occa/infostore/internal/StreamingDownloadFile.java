/*
 * Streams a file repository object in chunks. The constructor only stores the object, the chunk
 * size and the cipher key. openFile obtains the streaming support, and the other calls delegate to
 * it until closeFile releases it. hasNextChunk, nextChunk, getSize and skip all use the stream
 * that openFile sets, so each needs openFile to have run and closeFile not yet.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.FileCipherKey;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IStreamingSupport;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;

class StreamingDownloadFile
    implements IStreamingDownloadFile
{

    StreamingDownloadFile(IFileRepositoryObject frsObject, int chunkSize, FileCipherKey key)
    {
        m_frsObject = frsObject;
        m_chunkSize = chunkSize;
        m_key = key;
    }

    public void openFile()
        throws SDKException
    {
        // The chunk size and cipher key given at construction are passed through to the repository
        // object here.
        m_streaming = m_frsObject.getStreamingSupport(m_chunkSize, m_key);
    }

    public boolean hasNextChunk()
        throws SDKException
    {
        return m_streaming.hasNext();
    }

    public byte[] nextChunk()
        throws SDKException
    {
        return m_streaming.next();
    }

    public void closeFile()
        throws SDKException
    {
        // This may be called before openFile or more than once, because nulling the field makes
        // later calls do nothing.
        if(m_streaming != null)
        {
            m_streaming.close();
            m_streaming = null;
        }
    }

    public long getSize()
        throws SDKException
    {
        return m_streaming.getSize();
    }

    public long skip(long num)
        throws SDKException
    {
        // The count returned is whatever the streaming support reports as skipped, which can be
        // less than num.
        return m_streaming.skip(num);
    }

    private final IFileRepositoryObject m_frsObject;
    private IStreamingSupport m_streaming;
    private int m_chunkSize;
    private FileCipherKey m_key;
}
