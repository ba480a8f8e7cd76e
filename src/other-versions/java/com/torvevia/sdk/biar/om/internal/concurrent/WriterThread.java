package com.torvevia.sdk.biar.om.internal.concurrent;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.RecordChunk;
import com.torvevia.sdk.biar.om.internal.db.IAnnotatedObjectStore;

/**
 * The <code>WriterThread</code> class manages a set of <code>RecordChunk</code> instances and an object store to write
 * <code>ObjectRecord</code>s to the backing database store in blocks, using the classic free and filled streams. This thread
 * operates opposite the <code>ReaderThread</code>, which pulls records from the database store and delivers them to the user;
 * whereas this thread writes the records handed to it to the database.
 */
public class WriterThread extends AbstractThread
{
   /**
    * The number of <code>RecordChunk</code> instances maintained for use by the thread.
    */
   private static final int CHUNK_POOL_SIZE = 2;

   /**
    * A reference to the object store into which <code>ObjectRecord</code> instances are written. This value is immutable for the
    * lifetime of the thread.
    */
   private final IAnnotatedObjectStore m_odb;

   /**
    * A <code>Queue</code> of unused (free) <code>RecordChunk</code>s that the writer thread maintains for the user to write
    * records to.
    */
   private final BlockingQueue m_freeChunks = new BlockingQueue();

   /**
    * A <code>Queue</code> of write operations that remain to be done before the thread will block on <code>poll()</code>. Write
    * operations may be update or insert operations.
    */
   private final BlockingQueue m_writeOps = new BlockingQueue();

   /**
    * Boolean flag set to <code>true</code> once the queue should be flipped to non-blocking, which will cause the thread to
    * terminate once all operations queued prior to the flag being set have been completed.
    */
   private boolean m_finish;

   /**
    * Constructs a writer thread to write into the given object store using a preset number of initial, free
    * <code>RecordChunk</code> instances.
    */
   public WriterThread(IThrowableSink sink, IAnnotatedObjectStore odb, int chunkSize)
   {
      super("Business Objects - OM writer", sink);

      m_odb = odb;

      // Two chunks let the client fill one while the thread writes the other.
      for (int i = 0; i < CHUNK_POOL_SIZE; ++i)
      {
         m_freeChunks.add(new RecordChunk(chunkSize));
      }
   }

   /**
    * Finishes the thread, terminating once it is done processing all queued operations. Once this method has been called, the
    * <code>WriterThread</code> cannot be used to write records. This method synchronizes on <code>m_writeOps</code> so that it
    * can't interfere with <code>doWriteOp</code>'s attempts to add values.
    */
   public void finish()
   {
      synchronized (m_writeOps)
      {
         // Not volatile. It is only read and written while holding m_writeOps.
         m_finish = true;

         // Operations already queued are still written. poll() returns null only once the queue is
         // also empty.
         m_writeOps.setBlocking(false);
      }
   }

   /**
    * Processes write operations. Each write operation consists of an operation, update or insert, and a record chunk. After
    * writing, the chunk is cleared and returned to the free queue. The thread runs until the queue of write operations is
    * empty and non-blocking.
    */
   @Override
   public void runSafely()
   {
      try
      {
         while (true)
         {
            // Null only after finish() and once every queued operation has been processed.
            WriteOp op = (WriteOp)m_writeOps.poll();

            if (op == null)
            {
               break;
            }

            if (op.m_insert)
            {
               m_odb.insertAll(op.m_chunk.iterator());
            }
            else
            {
               m_odb.updateAll(op.m_chunk.iterator());
            }

            // Reached only after a successful write. On StorageException the loop ends, and this
            // chunk and all later operations are left as they are.
            op.m_chunk.clear();
            m_freeChunks.add(op.m_chunk);
         }
      }
      catch (OMException.StorageException omse)
      {
         postThrowable(omse);
      }
      finally
      {
         // No chunk comes back once the thread has stopped, so a writer waiting for one, or
         // coming later, gets null instead of waiting forever.
         m_freeChunks.setBlocking(false);
      }
   }

   /**
    * Thread-safe method which posts an update operation for the record chunk and then returns another <code>RecordChunk</code>
    * instance on which to work. If no free chunk is available then this method blocks until one of the write operations
    * completes, or returns <code>null</code> once the thread has stopped.
    *
    * @param records
    *           The records for the operation
    *
    * @return A free <code>RecordChunk</code> instance. This instance is reused so do not retain its value.
    *
    * @throws IllegalStateException
    *            If the user tried to write when the queue was in the <i>finish</i> state (i.e. the database was being closed or
    *            the thread was otherwise terminating writes).
    */
   public RecordChunk update(RecordChunk records)
   {
      // After the call the thread owns records; the caller must not touch it again.
      return doWriteOp(new WriteOp(records, /*insert*/false));
   }

   /**
    * Inserts operation. This works just as update.
    */
   public RecordChunk insert(RecordChunk records)
   {
      return doWriteOp(new WriteOp(records, /*insert*/true));
   }

   /**
    * Queues the given write operation and returns a free chunk, blocking until one is available or the thread has stopped.
    */
   @SuppressWarnings("unchecked")
   private RecordChunk doWriteOp(WriteOp writeOp)
   {
      RecordChunk chunk;

      synchronized (m_writeOps)
      {
         // The check and the add share one lock, so no operation is queued after finish().
         if (m_finish)
         {
            throw new IllegalStateException();
         }

         m_writeOps.add(writeOp);

         // Blocks while still holding m_writeOps, so finish() and other writers wait until the
         // thread frees a chunk or stops.
         chunk = (RecordChunk)m_freeChunks.poll();
      }

      return chunk;
   }

   /**
    * A unit of work to insert or update a chunk of records.
    */
   private static class WriteOp
   {
      public RecordChunk m_chunk;

      public boolean m_insert;

      public WriteOp(RecordChunk chunk, boolean insert)
      {
         m_chunk = chunk;

         m_insert = insert;
      }
   }
}
