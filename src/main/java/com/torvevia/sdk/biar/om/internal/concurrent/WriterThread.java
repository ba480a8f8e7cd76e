package com.torvevia.sdk.biar.om.internal.concurrent;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.RecordChunk;
import com.torvevia.sdk.biar.om.internal.db.AnnotatedObjectDatabase;

/**
 * A chunk writer that runs in a separate thread. The user thread obtains <code>RecordChunk</code> objects from the writer,
 * fills them in with data, then hands them back; they are placed in a <code>BlockingQueue</code> for the writer thread to extract
 * and process at its leisure.
 * <p>
 * We assume that the <code>WriterThread.insert</code> and <code>WriterThread.update</code> methods are called from a single
 * thread (i.e. don't call them from multiple threads).
 * <p>
 * The communication between this thread and the user-thread is performed via the <code>BlockingQueue</code> instances. If a
 * storage exception occurs in this thread, it is posted to the specified <code>IThrowableSink</code>.
 * <p>
 * The thread that share a <code>WriterThread</code> instance use it as follows:
 *
 * <pre>
 * WriterThread writer = new WriterThread(session, odb, chunkSize);
 * writer.start();
 * RecordChunk chunk = new RecordChunk(chunkSize);
 * while (&lt;there are records left&gt;)
 * {
 *   chunk.add(nextRecord());
 *   if (chunk.size == chunk.getCapacity())
 *   {
 *     chunk = writer.insert(chunk);
 *     chunk.clear();
 *   }
 * }
 * writer.finish();
 * writer.join();
 * </pre>
 */
public class WriterThread extends Thread
{
    /**
     * Two pooled chunks plus the caller's own, so the caller can fill one while another is being
     * written.
     */
    private static final int CHUNK_POOL_SIZE = 2;

    private IThrowableSink m_sink;
    private AnnotatedObjectDatabase m_odb;

    private BlockingQueue m_freeChunks = new BlockingQueue();
    private BlockingQueue m_writeOps = new BlockingQueue();

    /**
     * Not volatile. It is only read and written while holding the m_writeOps monitor.
     */
    private boolean m_finish;

    /**
     * Creates a new writer that writes records by iterating over the queued chunks and writing the records into <code>odb</code>.
     * Any storage exceptions triggered by this thread are posted to the specified <code>sink</code>.
     * <p>
     * Use <code>chunkCapacity</code> to specify how many records should be written to the object database with each DB operation.
     *
     * @param sink the exception sink
     * @param odb the annotated object database to write to
     * @param chunkCapacity the write-batch size
     */
    public WriterThread(IThrowableSink sink, AnnotatedObjectDatabase odb, int chunkCapacity)
    {
        super("Business Objects - OM writer");

        m_sink = sink;
        m_odb = odb;

        for (int i = 0; i < CHUNK_POOL_SIZE; ++i)
        {
            m_freeChunks.add(new RecordChunk(chunkCapacity));
        }
    }

    /**
     * Tells the writer to terminate. This method can be called from any thread.
     * <p>
     * Queued chunks will be processed before the termination. Once this method is called, future calls to <code>insert</code>
     * or <code>update</code> will throw <code>IllegalStateException</code>.
     */
    public void finish()
    {
        // Held under the same monitor as doWriteOp, so no operation can be queued between setting
        // the flag and switching the queue to non-blocking.
        synchronized(m_writeOps)
        {
            m_finish = true;
            m_writeOps.setBlocking(false);
        }
    }

    /**
     * Main thread loop, which reads write-operations from a queue and, for each, inserts or updates the chunk in the object
     * database. Chunks are then cleared and returned to the free queue. After clearing them, records will no longer be valid.
     */
    public void run()
    {
        WriteOp op;
        // finish switches this queue to non-blocking, after which a null from poll ends the loop.
        while ((op = (WriteOp) m_writeOps.poll()) != null)
        {
            try
            {
                if (op.m_insert)
                    m_odb.insertAll(op.m_chunk.iterator());
                else
                    m_odb.updateAll(op.m_chunk.iterator());
            }
            catch (OMException.StorageException omse)
            {
                // A storage failure is posted and the loop goes on, so later batches are still
                // written and this chunk still returns to the pool.
                m_sink.postThrowable(omse);
            }
            catch (Throwable t)
            {
                // Any other failure is posted too, so the chunk still returns to the pool.
                m_sink.postThrowable(t);
            }

            // The caller gives up the chunk passed to insert or update. It is cleared here and may
            // come back from a later call.
            op.m_chunk.clear();
            m_freeChunks.add(op.m_chunk);
        }
    }

    /**
     * Writes the contents of the <code>chunk</code> to the object database by updating the corresponding records. The chunk is
     * queued internally for processing by the writer thread. The method returns an empty <code>chunk</code> that can be filled
     * and passed back to the writer.
     * <p>
     * If the <code>finish</code> method has been called, this method throws the <code>IllegalStateException</code> exception.
     *
     * @param chunk the filled chunk of records
     * @return an empty chunk that can be used for another write operation
     */
    public RecordChunk update(RecordChunk chunk)
    {
        return doWriteOp(new WriteOp(chunk, false));
    }

    /**
     * Writes the contents of the <code>chunk</code> to the object database by inserting the corresponding records. The chunk is
     * queued internally for processing by the writer thread. The method returns an empty <code>chunk</code> that can be filled
     * and passed back to the writer.
     * <p>
     * If the <code>finish</code> method has been called, this method throws the <code>IllegalStateException</code> exception.
     *
     * @param chunk the filled chunk of records
     * @return an empty chunk that can be used for another write operation
     */
    public RecordChunk insert(RecordChunk chunk)
    {
        return doWriteOp(new WriteOp(chunk, true));
    }

    /**
     * Queues the operation and hands back a free chunk in one step under the monitor.
     */
    private RecordChunk doWriteOp(WriteOp op)
    {
        synchronized(m_writeOps)
        {
            // After finish, new writes are rejected rather than queued behind a writer that may
            // already be stopping.
            if (m_finish) throw new IllegalStateException();

            m_writeOps.add(op);
            // Polled inside the monitor, so this may wait until the writer frees a chunk. run
            // never takes this monitor, so it can still free one.
            return (RecordChunk)m_freeChunks.poll();
        }
    }

    /**
     * Pairs a chunk with whether run inserts or updates it.
     */
    private static class WriteOp
    {
        public WriteOp(RecordChunk chunk, boolean insert)
        {
            m_chunk = chunk;
            m_insert = insert;
        }

        public RecordChunk m_chunk;
        public boolean m_insert;
    }
}
