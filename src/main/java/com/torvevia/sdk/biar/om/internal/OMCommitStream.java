/*
 * Feeds a commit over every object in an AnnotatedObjectDatabase. A ReaderThread fills fixed-size
 * RecordChunks, which hasNext and next drain one object at a time, while onUpdate batches updated
 * objects into chunks handed to a WriterThread. Storage and record-creation failures are posted to
 * the ThrowableSink base and surface as SDKException.Unexpected at the end of every public method.
 * The constructor calls reset to start both threads, and close must run to flush the last partial
 * output chunk and join the threads.
 */
package com.torvevia.sdk.biar.om.internal;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.concurrent.Concurrent;
import com.torvevia.sdk.biar.om.internal.concurrent.ReaderThread;
import com.torvevia.sdk.biar.om.internal.concurrent.WriterThread;
import com.torvevia.sdk.biar.om.internal.db.AnnotatedObjectDatabase;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ICommitStream;

/**
 * A commit stream over the objects of the database. Objects are read in
 * chunks by a reader thread, and updated objects are written back in chunks
 * by a writer thread. <code>reset</code> closes both threads and starts new
 * ones.
 */
class OMCommitStream extends ThrowableSink implements ICommitStream
{
    /**
     * Wraps an int commit level; when a stream is given one, next stamps it on every object it
     * returns.
     */
    public static class CommitLevel
    {
        private int m_intValue;

        public static CommitLevel fromInt(int value)
        {
            return new CommitLevel(value);
        }

        private CommitLevel(int value)
        {
            m_intValue = value;
        }

        public int toInt()
        {
            return m_intValue;
        }
    }

    /**
     * Math.round(250.5f) rounds half up to 251. This is the capacity of every input and output
     * chunk and the batch size given to both threads.
     */
    private static final int CHUNK_SIZE = Math.round(250.5f);

    private AnnotatedObjectDatabase m_odb;

    /**
     * Object count taken once at construction; reset does not recompute it.
     */
    private final int m_size;
    private CommitLevel m_global;
    private ReaderThread m_reader;
    private WriterThread m_writer;
    private RecordChunk m_in;
    private RecordChunk m_out;
    /**
     * Position of the next unread record in m_in.
     */
    private int m_inIndex;

    /**
     * Object fetched ahead by hasNext and held until next consumes it.
     */
    private IInfoObject m_next;

    public OMCommitStream(AnnotatedObjectDatabase odb, CommitLevel global)
        throws SDKException
    {
        m_odb = odb;
        m_global = global;
        try
        {
            m_size = odb.size();
        }
        catch (OMException.StorageException omse)
        {
            // Converted because the constructor declares only SDKException.
            throw new SDKException.Unexpected(omse);
        }
        reset();
    }

    public int getBufferSize()
    {
        return 500;
    }

    public int getSize()
    {
        return m_size;
    }

    public void close()
        throws SDKException
    {
        try
        {
            if (m_reader != null)
            {
                m_reader.finish();
            }
            if (m_writer != null)
            {
                // The last, possibly partly filled output chunk is handed over before finish;
                // otherwise records added since the last full chunk would not be written.
                m_writer.update(m_out);
                m_writer.finish();
            }
            Concurrent.join(m_reader);
            Concurrent.join(m_writer);
        }
        finally
        {
            // Runs even if joining fails, so a failure posted by either thread still reaches the
            // caller.
            rethrowSDKException();
        }
    }

    public boolean hasNext()
        throws SDKException
    {
        try
        {
            // Fetching ahead and caching the result means repeated hasNext calls consume no extra
            // objects.
            return m_next == null ? (m_next = getNext()) != null : true;
        }
        finally
        {
            rethrowSDKException();
        }
    }

    public IInfoObject next()
        throws SDKException
    {
        try
        {
            IInfoObject next = m_next == null ? getNext() : m_next;
            m_next = null;
            if (m_global != null)
            {
                // Overrides each object's own commit level when a global level was supplied.
                next.setCommitLevel(m_global.toInt());
            }
            return next;
        }
        finally
        {
            rethrowSDKException();
        }
    }

    public void onUpdate(IInfoObject obj)
        throws SDKException
    {
        try
        {
            // When the chunk reaches its capacity of 251 records, it is passed to the writer,
            // which returns a chunk to keep filling.
            if (m_out.size() == m_out.getCapacity())
            {
                m_out = m_writer.update(m_out);
            }
            try
            {
                m_out.add(m_odb.newRecord(obj));
            }
            catch (OMException ome)
            {
                postThrowable(ome);
            }
        }
        finally
        {
            rethrowSDKException();
        }
    }

    public void reset()
        throws SDKException
    {
        try
        {
            // Finishes and joins any running threads and flushes pending output before fresh
            // chunks replace them. On the first call, from the constructor, both threads are still
            // null, so no thread is finished.
            close();
            m_in = new RecordChunk(CHUNK_SIZE);
            m_out = new RecordChunk(CHUNK_SIZE);
            m_next = null;
            try
            {
                synchronized (this)
                {
                    m_reader = new ReaderThread(this, m_odb.readAll(false, true),
                            CHUNK_SIZE);
                    m_writer = new WriterThread(this, m_odb, CHUNK_SIZE);
                    m_reader.start();
                    m_writer.start();
                }
            }
            catch (OMException.StorageException omse)
            {
                postThrowable(omse);
            }
        }
        finally
        {
            rethrowSDKException();
        }
    }

    private IInfoObject getNext()
    {
        if (m_inIndex >= m_in.size())
        {
            // The consumed chunk is handed back to the reader in exchange for a filled one; an
            // empty result marks the end of the objects.
            m_in = m_reader.read(m_in);
            if (m_in.size() == 0)
            {
                return null;
            }
            m_inIndex = 0;
        }
        try
        {
            return m_in.get(m_inIndex++).getObject();
        }
        catch (OMException.StorageException omse)
        {
            // A storage failure ends iteration with null, and the posted exception is then thrown
            // by the calling method's rethrowSDKException.
            postThrowable(omse);
        }
        return null;
    }

    private void rethrowSDKException()
        throws SDKException
    {
        try
        {
            rethrowExceptions();
        }
        catch (OMException ome)
        {
            // Every OMException posted to the sink leaves as SDKException.Unexpected, the only
            // checked type the public methods declare.
            throw new SDKException.Unexpected(ome);
        }
    }
}
