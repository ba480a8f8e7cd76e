package com.torvevia.sdk.biar.om.internal.concurrent;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.RecordChunk;
import com.torvevia.sdk.biar.om.internal.db.IRecordIterator;

/**
 * An iterator reader that runs in a separate thread. The reader iterates over a <code>RecordIterator</code> and stores the
 * read records in a <code>BlockingQueue</code>.
 * <p>
 * Before exiting, the thread closes the <code>RecordIterator</code>.
 * <p>
 * We assume that the <code>ReaderThread.read</code> method is called from a single thread (i.e. don't call
 * <code>ReaderThread.read</code> from multiple threads).
 * <p>
 * The communication between this thread and the user-thread is performed via the <code>BlockingQueue</code> instances. If an
 * unhandled exception occurs in this thread, it is posted to the specified <code>IThrowableSink</code>.
 * <p>
 * The threads that share a <code>ReaderThread</code> instance use it as follows:
 *
 * <pre>
 * ReaderThread reader = new ReaderThread(session, itr, chunkSize);
 * reader.start();
 * RecordChunk chunk = new RecordChunk(chunkSize);
 * while ((chunk = reader.read(chunk)).size() > 0)
 * {
 *   for (ObjectRecord rec : chunk)
 *   {
 *     ...
 *   }
 * }
 * reader.finish();
 * reader.join();
 * </pre>
 */
public class ReaderThread extends Thread
{
    /**
     * Two chunks circulate inside the reader: one is being filled while the other waits in the
     * filled queue. The caller's own chunk is a third, swapped in by read.
     */
    private static final int CHUNK_POOL_SIZE = 2;

    private final IThrowableSink m_sink;
    private IRecordIterator m_itr;

    private BlockingQueue m_freeChunks = new BlockingQueue();
    private BlockingQueue m_filledChunks = new BlockingQueue();

    /**
     * Volatile because finish sets it from another thread and run reads it without a lock.
     */
    private volatile boolean m_finish;

    /**
     * Creates a new reader that reads records from the specified <code>itr</code> into chunks of specified capacity. Posts
     * any exceptions to the specified <code>sink</code>.
     *
     * @param sink the exception sink
     * @param itr the iterator to read from
     * @param chunkCapacity the chunk capacity
     */
    public ReaderThread(IThrowableSink sink, IRecordIterator itr, int chunkCapacity)
    {
        super("Business Objects - OM reader");

        m_sink = sink;
        m_itr = itr;

        for (int i = 0; i < CHUNK_POOL_SIZE; ++i)
        {
            m_freeChunks.add(new RecordChunk(chunkCapacity));
        }
    }

    /**
     * Interrupts the reader as soon as possible. This method can be called from any thread.
     * <p>
     * Chunks that were already filled are still returned by <code>read</code>, followed by an empty chunk indicating that no
     * more data is available.
     */
    public void finish()
    {
        // Set before the free queue stops blocking, so when run's poll returns because of the
        // switch, the flag run checks next is already true.
        m_finish = true;
        m_freeChunks.setBlocking(false);
    }

    /**
     * Obtains a chunk of records.
     * <p>
     * The chunk is cleared, then the method obtains the chunk with the records read from the reader. The cleared <code>chunk</code>
     * is then passed to this <code>ReaderThread</code> and will be filled by it for a subsequent call to
     * <code>ReaderThread.read</code>.
     * <p>
     * If no more filled chunks can be obtained from the reader, the passed-in <code>chunk</code> is returned empty.
     *
     * @param chunk the empty chunk
     * @return the filled chunk with data
     */
    public RecordChunk read(RecordChunk chunk)
    {
        // Cleared first so it holds no stale records, whether it comes back as the end marker or
        // goes into the free queue for refilling.
        chunk.clear();

        RecordChunk filledChunk = (RecordChunk) m_filledChunks.poll();
        // Nothing filled is left once the reader has stopped. The caller's chunk comes back empty,
        // which ends the loop in the class example.
        if (filledChunk == null) return chunk;

        m_freeChunks.add(chunk);
        return filledChunk;
    }

    /**
     * Main thread loop. Requests empty chunks of data, fills them with records from the iterator, then posts them to a blocking
     * queue for reading.
     */
    public void run()
    {
        try
        {
            // As a do-while, the loop publishes at least one chunk, possibly empty, so an empty
            // iterator still gives read one chunk of size zero.
            do
            {
                // wait for a free chunk
                RecordChunk chunk = (RecordChunk) m_freeChunks.poll();

                // Checked before the chunk is used, because after finish the free queue no longer
                // blocks.
                if (m_finish) return;

                // read records into the chunk
                while (chunk.size() < chunk.getCapacity() && m_itr.hasNext())
                {
                    chunk.add(m_itr.next());
                }

                // publish chunk
                m_filledChunks.add(chunk);
            }
            while (m_itr.hasNext());
        }
        catch (Throwable e)
        {
            m_sink.postThrowable(e);
        }
        finally
        {
            // Lets read stop waiting once nothing more will be published, on every exit path
            // including finish and errors.
            m_filledChunks.setBlocking(false);
            try
            {
                // Closed on every exit. A failure while closing is posted rather than thrown.
                m_itr.close();
            }
            catch (OMException.StorageException omse)
            {
                m_sink.postThrowable(omse);
            }
        }
    }
}
