/*
 * Streams stored objects out to commit code and collects updated objects back into the store
 * through two background threads. A reader thread fills input chunks that hasNext and next
 * consume, and onUpdate batches new records into output chunks for a writer thread. Failures are
 * posted to the inherited sink and rethrown from the public methods as SDKException or
 * OMException. init starts both threads, close flushes and joins them, and reset runs both in
 * turn.
 */
package com.torvevia.sdk.biar.om.internal;

import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.om.CommitLevel;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.concurrent.Concurrent;
import com.torvevia.sdk.biar.om.internal.concurrent.ReaderThread;
import com.torvevia.sdk.biar.om.internal.concurrent.WriterThread;
import com.torvevia.sdk.biar.om.internal.db.IAnnotatedObjectStore;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ICommitStream;

class OMCommitStream extends ThrowableSink implements ICommitStream
{
	public OMCommitStream(IAnnotatedObjectStore odb, CommitLevel global) throws OMException
	{
		m_odb = odb;
		m_global = global;
		// Taken once here, so getSize keeps this value after updates and resets.
		m_size = m_odb.size();
		
		boolean inited = false;
		
		try
		{
			init();
			inited = true;
		}
		finally
		{
			// Stop any threads already started if initialisation failed
			if (!inited)
			{
				close();
			}
		}
	}

	public int getBufferSize()
	{
		return 500;
	}

	public int getSize()
	{
		return m_size;
	}

	public void close() throws OMException
	{
		try
		{
			if (m_reader != null)
			{
				m_reader.finish();
			}
			
			if (m_writer != null)
			{
				// Flushes the partly filled output chunk so records added since the last full
				// chunk are still written.
				m_writer.update(m_out);
				m_writer.finish();
			}
			
			Concurrent.join(m_reader);
			Concurrent.join(m_writer);
		}
		finally
		{
			// Raises any failure the threads posted, even when the joins succeed.
			rethrowOMException();
		}
	}

	public boolean hasNext() throws SDKException
	{
		try
		{
			// Keeps the fetched object in m_next so the next call to next returns it instead of
			// reading another.
			return (m_next == null ? (m_next = getNext()) != null : true);
		}
		finally
		{
			rethrowSDKException();
		}
	}

	public IInfoObject next() throws SDKException
	{
		try
		{
			IInfoObject next = (m_next == null ? getNext() : m_next);
			m_next = null;
			
			if (m_global != null)
			{
				// When a global level is given, it replaces each object's own commit level.
				next.setCommitLevel(m_global.toInt());
			}
			
			return next;
		}
		finally
		{
			rethrowSDKException();
		}
	}

	public void onUpdate(IInfoObject obj) throws SDKException
	{
		try
		{
			// A full chunk goes to the writer, and the chunk it returns is filled next.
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
				// Posted rather than thrown so the finally block reports it as an SDKException.
				postThrowable(ome);
			}
		}
		finally
		{
			rethrowSDKException();
		}
	}

	public void reset() throws SDKException
	{
		try
		{
			// Drops the look-ahead object so it is not returned after the streams restart.
			m_next = null;
			close();
			init();
		}
		catch (OMException ome)
		{
			postThrowable(ome);
		}
		finally
		{
			rethrowSDKException();
		}
	}
	
	private void init() throws OMException
	{
		m_in = new RecordChunk(CHUNK_SIZE);
		m_out = new RecordChunk(CHUNK_SIZE);
		m_reader = new ReaderThread(this, m_odb.readAll(false,true), CHUNK_SIZE);
		m_writer = new WriterThread(this, m_odb, CHUNK_SIZE);
		m_reader.start();
		m_writer.start();
	}
	
	private IInfoObject getNext()
	{
		// Once every record is used, for example index 250 of a 250-record chunk, the chunk is
		// traded for a fresh one; an empty chunk means no data is left.
		if (m_inIndex >= m_in.size())
		{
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
			// Returning null ends the iteration, and the caller's finally block rethrows the
			// posted failure.
			postThrowable(omse);
			return null;
		}
	}

	
	private void rethrowSDKException() throws SDKException
	{
		try
		{
			rethrowExceptions();
		}
		catch (BIARException be)
		{
			throw new SDKException.Unexpected(be);
		}
	}

	private void rethrowOMException() throws OMException
	{
		try
		{
			rethrowExceptions();
		}
		catch (BIARException be)
		{
			if (!(be instanceof OMException))
			{
				// Only OMException is expected on this path, so any other BIAR failure becomes an
				// Error.
				throw new Error("Unexpected Exception", be);
			}
			
			throw (OMException)be;
		}
	}

	/**
	 * Record capacity of each input and output chunk.
	 */
	private static final int CHUNK_SIZE = 250;
	
	private final IAnnotatedObjectStore m_odb;
	private final CommitLevel m_global;
	private final int m_size;
	private ReaderThread m_reader;
	private WriterThread m_writer;
	private RecordChunk m_in;
	private RecordChunk m_out;
	/**
	 * Index of the next unread record in m_in.
	 */
	private int m_inIndex;
	private IInfoObject m_next;
}
