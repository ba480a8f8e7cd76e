/*
 * Chunk iterator over a server reader. fetch reads one chunk ahead into m_next and decrypts it
 * with a stream made at construction, which passes data through when there is no key. hasNext and
 * next both call fetch, so repeated hasNext calls lose no data. When the reader reports no more
 * data or yields an empty chunk, the reader is released and the cipher closed, but a chunk already
 * fetched is still returned. skip consumes bytes from the lookahead.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;

/**
 * Reads a remote file chunk by chunk through its reader, decrypting with the file's key.
 */
class StreamingSupport implements IStreamingSupport
{
    private FileSeqReader m_reader;
    private final FileRepositoryObject m_file;
    private final FileCipherStream m_cipher;
    private byte[] m_next;

    StreamingSupport(FileSeqReader reader, FileRepositoryObject file, FileCipherKey key) throws SDKException
    {
        m_reader = reader;
        m_file = file;
        m_cipher = key == null ? FileCipherHelper.generateNoProcessingStream()
                : FileCipherHelper.generateDecryptionStream(key);
    }

    private void fetch() throws SDKException
    {
        if (m_next == null && m_reader != null)
        {
            SeqOctetHolder chunk = new SeqOctetHolder();
            try
            {
                boolean more = m_reader.read(chunk);
                if (chunk.value != null && chunk.value.length > 0)
                {
                    m_next = m_cipher.update(chunk.value);
                }
                // Closing here keeps the last chunk in m_next. After close, fetch does nothing, so
                // hasNext turns false once that chunk is taken.
                if (!more || m_next == null)
                {
                    close();
                }
            }
            catch (oca_abuse e)
            {
                throw SDKException.map(e);
            }
        }
    }

    public boolean hasNext() throws SDKException
    {
        fetch();
        return m_next != null;
    }

    public byte[] next() throws SDKException
    {
        fetch();
        // At the end this returns null.
        byte[] chunk = m_next;
        m_next = null;
        return chunk;
    }

    public long skip(long count) throws SDKException
    {
        long skipped = 0;
        while (skipped < count && hasNext())
        {
            // Example: with count 50000 and 32000-byte chunks, the first chunk is dropped whole,
            // then 18000 bytes are cut from the second, leaving 14000 for next.
            int n = (int) Math.min(count - skipped, m_next.length);
            skipped += n;
            m_next = n == m_next.length ? null : java.util.Arrays.copyOfRange(m_next, n, m_next.length);
        }
        return skipped;
    }

    public long getSize() throws SDKException
    {
        // The size comes from the file object rather than from bytes read, so skip and next do not
        // change it.
        return m_file.getSize();
    }

    public void close()
    {
        if (m_reader != null)
        {
            FileTxHelper.releaseTx(m_reader);
            m_reader = null;
            m_cipher.close();
        }
    }
}
