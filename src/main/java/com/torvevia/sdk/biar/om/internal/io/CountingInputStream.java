/*
 * Wraps a stream and adds up the bytes each read or skip actually consumed, so getCurrentPos gives
 * the offset reached so far. The field is volatile so another thread can poll progress while one
 * thread reads. Marking is refused, because a reset would move back without lowering the count.
 */
package com.torvevia.sdk.biar.om.internal.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through it, to report progress.
 */
public class CountingInputStream extends FilterInputStream
{
    private volatile long m_pos;

    public CountingInputStream(InputStream in)
    {
        super(in);
    }

    public long getCurrentPos()
    {
        return m_pos;
    }

    public int read() throws IOException
    {
        int b = super.read();
        // End of stream returns -1 and leaves the count unchanged.
        if (b >= 0)
            ++m_pos;
        return b;
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        int n = super.read(b, off, len);
        // Both -1 at end of stream and a zero-length read leave the count unchanged.
        if (n > 0)
            m_pos += n;
        return n;
    }

    public long skip(long n) throws IOException
    {
        long skipped = super.skip(n);
        m_pos += skipped;
        return skipped;
    }

    public boolean markSupported()
    {
        return false;
    }
}
