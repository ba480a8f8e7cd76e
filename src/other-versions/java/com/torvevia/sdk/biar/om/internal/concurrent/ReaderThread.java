package com.torvevia.sdk.biar.om.internal.concurrent;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.RecordChunk;
import com.torvevia.sdk.biar.om.internal.db.IRecordIterator;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;

/**
 * The <code>ReaderThread</code> class manages a set of <code>RecordChunk</code> instances and a record iterator to read
 * <code>ObjectRecord</code>s from the backing store in blocks, using the classic free and filled streams.
 */
public class ReaderThread extends AbstractThread
{
   /**
    * The number of <code>RecordChunk</code> instances maintained for use by the thread.
    */
   private static final int CHUNK_POOL_SIZE = 2;

   /**
    * A reference to the single <code>RecordIterator</code> we're using to feed us <code>ObjectRecord</code> instances on high.
    * This value is immutable for the lifetime of the thread.
    */
   private final IRecordIterator m_itr;

   /**
    * A <code>Queue</code> of unused (free) <code>RecordChunk</code>s that the <code>ReaderThread</code> maintains to read new
    * blocks of records into.
    */
   private final BlockingQueue m_freeChunks = new BlockingQueue();

   /**
    * A <code>Queue</code> of filled <code>RecordChunk</code> instances.
    */
   private final BlockingQueue m_filledChunks = new BlockingQueue();

   /**
    * A boolean finish flag, set to <code>true</code> using the <code>finish()</code> method to stop the reader. This flag amounts
    * to a signal flag--once set, it is immutable.
    */
   private volatile boolean m_finish;

   /**
    * Constructs a thread to read results from a <code>RecordIterator</code> piecemeal according to a given chunk size, using a
    * preset number of free <code>RecordChunk</code> instances.
    *
    * @param itr
    *           The iterator from which we read
    * @param chunkSize
    *           The size of chunks to read
    * @param sink
    *           The throwable sink.
    */
   public ReaderThread(IThrowableSink sink, IRecordIterator itr, int chunkSize)
   {
      super("Business Objects - OM reader", sink);

      m_itr = itr;

      // With two chunks, the reader fills one while the client consumes the other.
      for (int i = 0; i < CHUNK_POOL_SIZE; ++i)
      {
         m_freeChunks.add(new RecordChunk(chunkSize));
      }
   }

   /**
    * Signals to the reading thread that no more reads will be done. We don't want the reader reading records when we just throw
    * them away. The free chunk queue is set to non-blocking so that a reader waiting for a free chunk wakes up.
    */
   public void finish()
   {
      // Volatile, and set before the free queue is unblocked, so the woken reader sees it.
      m_finish = true;

      // After this, poll() on an empty free queue returns null instead of waiting.
      m_freeChunks.setBlocking(false);
   }

   /**
    * Reads the next block of results from the reading thread. The given <code>RecordChunk</code> is cleared and handed back to
    * the thread for reuse. If the queue of filled chunks is empty, waits until the thread has loaded new
    * <code>ObjectRecord</code> instances into our filled pool.
    *
    * @param in
    *           The record chunk to be cleared and reused.
    *
    * @return Another filled <code>RecordChunk</code> instance that is returned to the client. This should be considered an
    *         immutable instance, which is handed to the thread and then reused on the next call to <code>read()</code>. If
    *         no more records are available, the cleared <code>in</code> chunk is returned.
    */
   public RecordChunk read(RecordChunk in)
   {
      in.clear();

      // This will block until something is available. If it returns null then we are non-blocking and the queue is empty, which
      // means that the reading task is done.

      RecordChunk out = (RecordChunk)m_filledChunks.poll();

      // A chunk goes back to the free pool only when another is taken. At end of data the client
      // gets its own cleared chunk, and size 0 signals the end.
      if (out != null)
      {
         m_freeChunks.add(in);
      }
      else
      {
         out = in;
      }

      return out;
   }

   /**
    * The reader thread fills all available instances of <code>RecordChunk</code>, one at a time.
    *
    * This method reads chunks from the iteration. It does so by pulling free <code>RecordChunk</code> instances from
    * <code>m_freeChunks</code>, filling them and queueing them to <code>m_filledChunks</code>, until <code>m_itr</code> has been
    * exhausted or <code>m_finish</code> is set to <code>true</code>.
    *
    * When either of these conditions occur, the thread closes its <code>RecordIterator</code> and leaves the queue set to
    * non-blocking, thus signalling events to <code>read()</code> that a <code>null</code> value can be returned.
    */
   @Override
   public void runSafely()
   {
      try
      {
         try
         {
            while (true)
            {
               // The result may be null after finish(), so m_finish is tested before chunk is
               // touched. Null can only come after finish() has set the flag.
               RecordChunk chunk = (RecordChunk)m_freeChunks.poll();

               if (m_finish)
               {
                  break;
               }

               // The last chunk may be partly filled. Example: chunkSize 100 and 250 records give
               // chunks of 100, 100 and 50. An empty iterator still queues one empty chunk.
               while (chunk.size() < chunk.getCapacity() && m_itr.hasNext())
               {
                  ObjectRecord rec = m_itr.next();

                  chunk.add(rec);
               }

               m_filledChunks.add(chunk);

               // Tested after queuing, so the final partial chunk is still delivered.
               if (!m_itr.hasNext())
               {
                  break;
               }
            }
         }
         finally
         {
            // Runs even on failure, so read() can never wait forever. The consumer is released
            // before the iterator is closed.
            m_filledChunks.setBlocking(false);
            m_itr.close();
         }
      }
      catch (OMException.StorageException se)
      {
         // A StorageException thrown while reading or closing is posted to the sink rather than
         // thrown.
         postThrowable(se);
      }
   }
}
