/*
 * Upload transaction fed either by a source stream given at construction or by content pushed
 * through putContent. Each piece goes to the server writer in chunks, without encryption. commit
 * first sends the source stream if it has not been sent, then commits the writer and clears it.
 * The writer and stream are transient, so a deserialized transaction has neither: putContent on it
 * fails with InvalidOperation, and commit and destroy do nothing.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads a stream, or content handed over piece by piece, to a file repository server; the commit
 * completes the file.
 */
class PutStreamTx implements IPutStreamTx
{
    private static final long serialVersionUID = 1L;

    private transient FileSeqWriter m_writer;
    private transient InputStream m_stream;
    private final String m_uri;
    private final String m_sessionUri;
    private boolean m_uploaded;

    PutStreamTx(FileSeqWriter writer, InputStream stream, String uri, String sessionUri)
    {
        m_writer = writer;
        m_stream = stream;
        m_uri = uri;
        m_sessionUri = sessionUri;
    }

    public Object getSource()
    {
        return m_stream;
    }

    public Object getDestination()
    {
        return m_uri;
    }

    public void uploadContent() throws SDKException
    {
        // The source stays readable after the upload: a copy of the uncommitted file reads it again.
        if (m_stream != null && !m_uploaded)
        {
            putContent(m_stream);
            // Set only after the whole stream has been sent.
            m_uploaded = true;
            try
            {
                // If the rewind fails, the stream is dropped, so getSource then returns null and
                // it is not sent again.
                m_stream.reset();
            }
            catch (IOException e)
            {
                m_stream = null;
            }
        }
    }

    public void putContent(byte[] content, int offset, int length) throws SDKException
    {
        if (m_writer == null)
        {
            throw new SDKException.InvalidOperation();
        }
        FileTxHelper.write(m_writer, content, offset, length, null);
    }

    public long putContent(InputStream stream) throws SDKException
    {
        long total = 0;
        byte[] buffer = new byte[FileTxHelper.CHUNK_SIZE];
        try
        {
            // Reads up to CHUNK_SIZE bytes at a time until the stream returns -1, passing on each
            // read at once. An 80000-byte stream therefore goes out as reads of at most 32000
            // bytes each.
            for (int n = stream.read(buffer); n >= 0; n = stream.read(buffer))
            {
                putContent(buffer, 0, n);
                total += n;
            }
        }
        catch (IOException e)
        {
            // Only stream read failures become StreamWrite; server errors arrive from putContent
            // already mapped.
            throw new SDKException.StreamWrite(e);
        }
        return total;
    }

    public Object commit() throws SDKException
    {
        if (m_writer != null)
        {
            uploadContent();
            try
            {
                m_writer.commit();
            }
            catch (oca_abuse e)
            {
                throw SDKException.map(e);
            }
            m_writer = null;
        }
        return m_uri;
    }

    public void destroy() throws SDKException
    {
        if (m_writer != null)
        {
            FileTxHelper.releaseTx(m_writer);
            m_writer = null;
        }
    }
}
