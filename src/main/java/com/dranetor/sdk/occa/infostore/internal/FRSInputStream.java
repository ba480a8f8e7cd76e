/*
 * Adapts an IStreamingDownloadFile to InputStream. fill pulls the next chunk whenever the current
 * one is used up, both read methods serve bytes from that chunk, and close closes the remote file.
 * An SDKException from the download is rethrown as IOException.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a remote file as a stream, chunk by chunk.
 */
class FRSInputStream extends InputStream
{
    private final IStreamingDownloadFile m_file;
    private byte[] m_chunk = new byte[0];
    private int m_pos;

    FRSInputStream(IStreamingDownloadFile file)
    {
        m_file = file;
    }

    private boolean fill() throws IOException
    {
        try
        {
            // Loops so that an empty chunk is skipped instead of being reported as end of stream.
            while (m_pos >= m_chunk.length)
            {
                if (!m_file.hasNextChunk())
                {
                    return false;
                }
                m_chunk = m_file.nextChunk();
                m_pos = 0;
            }
            return true;
        }
        catch (SDKException e)
        {
            throw new IOException(e);
        }
    }

    public int read() throws IOException
    {
        // The mask maps a signed byte to 0..255, so byte -1 reads as 255 and is not confused with
        // end of stream.
        return fill() ? (m_chunk[m_pos++] & 0xff) : -1;
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        if (len == 0)
        {
            return 0;
        }
        if (!fill())
        {
            return -1;
        }
        // A read never crosses a chunk boundary: with 10 bytes left in the chunk and len 100, it
        // returns 10.
        int n = Math.min(len, m_chunk.length - m_pos);
        System.arraycopy(m_chunk, m_pos, b, off, n);
        m_pos += n;
        return n;
    }

    public void close() throws IOException
    {
        try
        {
            m_file.closeFile();
        }
        catch (SDKException e)
        {
            throw new IOException(e);
        }
    }
}
